package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getVMessagePageInfo (/user/getVMessagePageInfo). The code reads none of its
 * fields.
 */
public class WxPageInfoBean {
}
