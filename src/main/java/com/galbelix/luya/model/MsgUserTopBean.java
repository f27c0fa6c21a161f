package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getMsgOtherInfo (/luya/msg/otherInfo). The code reads none of its fields.
 */
public class MsgUserTopBean {
}
