package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getCoinConsumePop (/luya/order/coin/consumePop). The code reads none of its
 * fields.
 */
public class CoinPopBean {
}
