package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getBoostInfo (/boost/info). The code reads none of its fields.
 */
public class BoostInfoBean {
}
