package com.galbelix.luya.model;

/**
 * An item of the list returned by LuyaApi.getReceivedGifts (/luya/gf/received). The code reads none
 * of its fields.
 */
public class GiftReceivedBean {
}
