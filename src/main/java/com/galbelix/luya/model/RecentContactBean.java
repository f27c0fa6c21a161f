package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getRecentVisited (/luya/visited/recent). The code reads none of its fields.
 */
public class RecentContactBean {
}
