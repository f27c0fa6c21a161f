package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getRedPacketList (/redpacket/redPacketList). The code reads none of its
 * fields.
 */
public class RedPacketUserBean {
}
