package com.galbelix.luya.model;

/**
 * Response of LuyaApi.checkCardLock (/home/check/card/lock). The code reads none of its fields.
 */
public class UserLockBean {
}
