package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): the options given to
 * NIMClient.init. A status bar configuration set here is used until
 * NIMClient.updateStatusBarNotificationConfig replaces it.
 */
public class SDKOptions {

    /**
     * The only option here; the SDK's SDKOptions also holds appKey and many more.
     */
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
