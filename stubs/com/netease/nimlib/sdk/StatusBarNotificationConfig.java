package com.netease.nimlib.sdk;

import android.app.Activity;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): how an incoming message is shown
 * in the status bar. The entrance is the activity the notification opens (the app's launch
 * activity when null), the icon its small icon (a stock chat icon when 0).
 */
public class StatusBarNotificationConfig {

    public Class<? extends Activity> notificationEntrance;

    public int notificationSmallIconId;
}
