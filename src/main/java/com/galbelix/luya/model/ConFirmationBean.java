package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getRedPacketConfirmation (/redpacket/confirmation). The code reads none of
 * its fields.
 */
public class ConFirmationBean {
}
