package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getVMsgEditPop (/luya/msg/vMsg/editPop). The code reads none of its fields.
 */
public class AddWeChatBean {
}
