package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getHomeNearby (/luya/home/nearby). The code reads none of its fields.
 */
public class NearByDateBean {
}
