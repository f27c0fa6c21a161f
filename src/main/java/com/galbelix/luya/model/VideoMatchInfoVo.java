package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getVideoMatchInfo (/home/video/matchinfo). The code reads none of its fields.
 */
public class VideoMatchInfoVo {
}
