package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getGiftSomePopInfo (/gift/popSomeInfo). The code reads none of its fields.
 */
public class GiftSomePopBean {
}
