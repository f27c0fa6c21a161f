package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getVisitedLikes (/visited/likes). The code reads none of its fields.
 */
public class SeeMeChatsBean {
}
