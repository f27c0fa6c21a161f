package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getQuickGiftInfo (/gift/quickInfo). The code reads none of its fields.
 */
public class QuickGiftBean {
}
