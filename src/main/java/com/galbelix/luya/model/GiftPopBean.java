package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getGiftPopInfo (/gift/popInfo). The code reads none of its fields.
 */
public class GiftPopBean {
}
