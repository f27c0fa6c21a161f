package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getTopicBanner (/activity/banner/topic). The code reads none of its fields.
 */
public class MovingBannerBean {
}
