package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getMsgHeadInfo (/luya/msg/getHeadInfo). RecentChatsFragment keeps a field of
 * this type. The code reads none of its fields.
 */
public class MsgStatisticsBean {
}
