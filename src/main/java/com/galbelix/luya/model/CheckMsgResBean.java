package com.galbelix.luya.model;

/**
 * Response of LuyaApi.checkMsgLimit (/luya/msg/limitCheck). The code reads none of its fields.
 */
public class CheckMsgResBean {
}
