package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getHomeRec (/luya/home/rec) and LuyaApi.getHomeVisitors (/luya/home/vstors).
 * The code reads none of its fields.
 */
public class HomeDataBean {
}
