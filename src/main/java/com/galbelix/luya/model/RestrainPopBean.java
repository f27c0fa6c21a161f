package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getAccostGiftPop (/gift/accostPop). The code reads none of its fields.
 */
public class RestrainPopBean {
}
