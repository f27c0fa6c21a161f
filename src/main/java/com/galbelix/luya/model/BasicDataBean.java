package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getBasicInfo (/user/getBasicInfo). The code reads none of its fields.
 */
public class BasicDataBean {
}
