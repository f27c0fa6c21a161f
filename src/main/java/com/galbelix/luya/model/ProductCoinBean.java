package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getCoinProductPop (/luya/order/coin/pop). The code reads none of its fields.
 */
public class ProductCoinBean {
}
