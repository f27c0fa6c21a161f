package com.galbelix.luya.model;

/**
 * Response of LuyaApi.withdrawRedPacket (/withdraw/redpacketwithdraw). The code reads none of its
 * fields.
 */
public class WithdrawBean {
}
