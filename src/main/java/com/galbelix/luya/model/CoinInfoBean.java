package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getCoinInfo (/luya/user/coinInfo). The code reads none of its fields.
 */
public class CoinInfoBean {
}
