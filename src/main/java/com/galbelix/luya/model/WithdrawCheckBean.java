package com.galbelix.luya.model;

/**
 * Response of LuyaApi.checkCoinWithdraw (/luya/withdraw/coin/check). The code reads none of its
 * fields.
 */
public class WithdrawCheckBean {
}
