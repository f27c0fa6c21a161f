package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getAppUpdate (/luya/app/update). The code reads none of its fields.
 */
public class AppUpdateBean {
}
