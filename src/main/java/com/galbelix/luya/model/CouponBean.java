package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getCoupons (/luya/user/coupons). The code reads none of its fields.
 */
public class CouponBean {
}
