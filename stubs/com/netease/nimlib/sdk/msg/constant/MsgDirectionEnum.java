package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): whether a message was sent by
 * the logged-in account (Out) or received (In).
 */
public enum MsgDirectionEnum {
    Out,
    In
}
