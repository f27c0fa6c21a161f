package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getBoostProductPop (/order/product/boostPop). The code reads none of its
 * fields.
 */
public class BuySuperRecBean {
}
