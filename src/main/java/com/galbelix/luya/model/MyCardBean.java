package com.galbelix.luya.model;

/**
 * Response of LuyaApi.sendContactInfo (/contact/sendContactInfo) and LuyaApi.unlockCard
 * (/contact/unlockCard). The code reads none of its fields.
 */
public class MyCardBean {
}
