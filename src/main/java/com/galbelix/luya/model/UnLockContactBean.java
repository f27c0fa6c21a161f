package com.galbelix.luya.model;

/**
 * Response of LuyaApi.unlockContactInfo (/contact/unlockContactInfo). The code reads none of its
 * fields.
 */
public class UnLockContactBean {
}
