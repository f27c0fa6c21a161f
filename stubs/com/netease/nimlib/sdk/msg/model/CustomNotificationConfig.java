package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): how a custom notification is
 * pushed and counted.
 */
public class CustomNotificationConfig implements Serializable {

    public boolean enablePush = true;

    public boolean enablePushNick = false;

    public boolean enableUnreadCount = true;
}
