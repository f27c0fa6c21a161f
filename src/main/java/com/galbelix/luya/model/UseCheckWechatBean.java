package com.galbelix.luya.model;

/**
 * Response of LuyaApi.useVMsg (/luya/msg/vMsg/use). The code reads none of its fields.
 */
public class UseCheckWechatBean {
}
