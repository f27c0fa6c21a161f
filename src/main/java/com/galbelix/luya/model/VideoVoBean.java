package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getVideoInfo (/home/video/info). BuyVipPopupWindow keeps a field of this
 * type. The code reads none of its fields.
 */
public class VideoVoBean {
}
