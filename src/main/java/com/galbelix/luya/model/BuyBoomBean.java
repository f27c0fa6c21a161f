package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getBombMsgProduct (/order/product/bombMsg). The code reads none of its
 * fields.
 */
public class BuyBoomBean {
}
