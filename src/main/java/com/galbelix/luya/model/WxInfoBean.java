package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getTargetVMessageInfo (/user/getTargetVMessageInfo). The code reads none of
 * its fields.
 */
public class WxInfoBean {
}
