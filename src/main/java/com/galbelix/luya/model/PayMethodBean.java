package com.galbelix.luya.model;

/**
 * An item of the list returned by LuyaApi.getPayMethods (/luya/order/payMethods). The code reads
 * none of its fields.
 */
public class PayMethodBean {
}
