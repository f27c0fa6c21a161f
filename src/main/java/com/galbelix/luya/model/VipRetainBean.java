package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getVipRetain (/luya/msg/retain/vip). The code reads none of its fields.
 */
public class VipRetainBean {
}
