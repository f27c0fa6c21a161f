package com.galbelix.luya.model;

/**
 * Response of LuyaApi.receiveRedpacket (/redpacket/receive). The code reads none of its fields.
 */
public class RedPacketReceiveBean {
}
