/*
 * Carries three read-only strings of a created order; no setters exist, so each getter returns
 * null until the field is filled from outside this class.
 */
package com.galbelix.luya.model;

/**
 * An order created for a purchase (LuyaApi.addOrder, /luya/order/add).
 */
public class AddOrderBean {

    private String extend;

    private String payOrderId;

    private String originalProductId;

    public String getExtend() {
        return extend;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getOriginalProductId() {
        return originalProductId;
    }
}
