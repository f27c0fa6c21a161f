package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getTopicList (/luya/tp/list). The code reads none of its fields.
 */
public class TopicWallBean {
}
