package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getVipDiscount (/product/vip/discount). The code reads none of its fields.
 */
public class VipDiscountBean {
}
