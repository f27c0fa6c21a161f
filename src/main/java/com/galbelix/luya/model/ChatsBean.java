package com.galbelix.luya.model;

/**
 * An item of the list returned by LuyaApi.getMsgList (/luya/msg/list). The code reads none of its
 * fields.
 */
public class ChatsBean {
}
