package com.netease.nimlib.sdk.mixpush;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): holds the app's push message
 * handler.
 */
public class NIMPushClient {

    private static MixPushMessageHandler messageHandler;

    public static void registerMixPushMessageHandler(MixPushMessageHandler handler) {
        messageHandler = handler;
    }
}
