package com.galbelix.luya.model;

/**
 * Response of LuyaApi.getRedPacketInfo (/redpacket/redPacketInfo). The code reads none of its
 * fields.
 */
public class RedPacketInfoBean {
}
