package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): the kind of a session. The app
 * only holds one-to-one chats, whose session id is the other account.
 */
public enum SessionTypeEnum {
    /**
     * The SDK also has Team and other session kinds; this stub has only P2P.
     */
    P2P
}
