package com.galbelix.luya.model;

/**
 * Response of LuyaApi.sendCard (/contact/sendCard). The code reads none of its fields.
 */
public class SendCardBean {
}
