package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getBoostPop (/boost/pop). The code reads none of its fields.
 */
public class RecReasonBean {
}
