package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): the state of a message. A built
 * message is sending, a sent one success; a received one is unread until marked read.
 */
public enum MsgStatusEnum {
    /**
     * The SDK's enum also has draft and fail; this stub has no failed state.
     */
    sending,
    success,
    unread,
    read
}
