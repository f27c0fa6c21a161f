package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getGiftOnePop (/gift/popOneInfo). The code reads none of its fields.
 */
public class GiftOnePopBean {
}
