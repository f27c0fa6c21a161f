package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getNearbyBanner (/activity/banner/nearby). The code reads none of its fields.
 */
public class NearbyBannerBean {
}
