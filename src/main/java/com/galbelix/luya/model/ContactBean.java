package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getContact (/contact/get). The code reads none of its fields.
 */
public class ContactBean {
}
