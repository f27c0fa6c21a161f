package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): the kind of a message.
 */
public enum MsgTypeEnum {
    /**
     * The SDK's enum has more kinds, such as file, notification and tip.
     */
    text,
    image,
    audio,
    video,
    location,
    custom
}
