package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getBankCards (/luya/withdraw/bankcard/list). The code reads none of its
 * fields.
 */
public class BankCardBean {
}
