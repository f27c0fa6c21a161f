package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getRedPacketRoll (/redpacket/redPacketRoll). The code reads none of its
 * fields.
 */
public class RedPacketRollBean {
}
