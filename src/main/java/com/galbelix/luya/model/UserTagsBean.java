package com.galbelix.luya.model;

/**
 * An item of the list returned by LuyaApi.getUserTags (/user/tags). The code reads none of its
 * fields.
 */
public class UserTagsBean {
}
