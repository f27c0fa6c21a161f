package com.galbelix.luya.model;

/**
 * An item of the list returned by LuyaApi.getMedalLockList (/medal/lock/list). The code reads none
 * of its fields.
 */
public class ChatLockBean {
}
