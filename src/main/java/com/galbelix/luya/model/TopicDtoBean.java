package com.galbelix.luya.model;

/**
 * An item of the list returned by LuyaApi.getLoatheTopics (/luya/tp/loathes). The code reads none
 * of its fields.
 */
public class TopicDtoBean {
}
