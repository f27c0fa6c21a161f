package com.galbelix.luya.model;

/**
 * An item of the list returned by LuyaApi.getUserTopics (/luya/user/topics). The code reads none of
 * its fields.
 */
public class DynamicBean {
}
