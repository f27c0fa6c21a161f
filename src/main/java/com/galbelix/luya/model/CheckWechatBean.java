package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getViewVMsgPop (/luya/msg/vMsg/viewVMsgPop). The code reads none of its
 * fields.
 */
public class CheckWechatBean {
}
