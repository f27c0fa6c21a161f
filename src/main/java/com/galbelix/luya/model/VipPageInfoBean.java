package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getVipPage (/luya/user/vipPage). The code reads none of its fields.
 */
public class VipPageInfoBean {
}
