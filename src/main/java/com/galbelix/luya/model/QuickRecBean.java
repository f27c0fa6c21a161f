package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getQuickRecInfo (/boost/info). The code reads none of its fields.
 */
public class QuickRecBean {
}
