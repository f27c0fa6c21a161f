package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getAccostChatPop (/luya/order/accostchat/pop). The code reads none of its
 * fields.
 */
public class AccostChatBean {
}
