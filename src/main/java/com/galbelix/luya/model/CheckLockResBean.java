package com.galbelix.luya.model;

/**
 * Response of LuyaApi.checkLock (/user/checkLock). The code reads none of its fields.
 */
public class CheckLockResBean {
}
