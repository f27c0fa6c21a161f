package com.galbelix.luya.model;

/**
 * An item of the list returned by LuyaApi.getRecentMsgVisitors (/msg/recent). The code reads none
 * of its fields.
 */
public class RecentVisitorBean {
}
