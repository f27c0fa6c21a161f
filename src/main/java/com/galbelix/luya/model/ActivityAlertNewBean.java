package com.galbelix.luya.model;

/**
 * Payload of the INVITE_ALERT push, handed whole to ActivityAlertPopNew. The code reads none of its
 * fields.
 */
public class ActivityAlertNewBean {
}
