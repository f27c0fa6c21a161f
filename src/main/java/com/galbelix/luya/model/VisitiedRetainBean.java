package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getVisitedRetain (/luya/msg/retain/visited). The code reads none of its
 * fields.
 */
public class VisitiedRetainBean {
}
