package com.galbelix.luya.model;

/**
 * Payload of the ACTIVITY_ALERT push, handed whole to ActivityAlertPop. The code reads none of its
 * fields.
 */
public class ActivityAlertBean {
}
