package com.galbelix.luya.model;

/**
 * A contact entry of the list MyApplication holds (getContactInfos/setContactInfos). The code reads
 * none of its fields.
 */
public class ContactInfosBean {
}
