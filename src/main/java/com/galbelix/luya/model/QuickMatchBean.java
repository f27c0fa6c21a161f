package com.galbelix.luya.model;

/**
 * Response of LuyaApi.quickMatch (/luya/msg/quickMatch). The code reads none of its fields.
 */
public class QuickMatchBean {
}
