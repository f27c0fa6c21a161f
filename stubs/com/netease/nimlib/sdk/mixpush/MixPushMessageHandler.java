package com.netease.nimlib.sdk.mixpush;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): the app's handler of taps on
 * vendor push notifications. No vendor push reaches this stand-in, so the handler is only held
 * (see NIMPushClient) and declares nothing of its own here.
 */
public interface MixPushMessageHandler {
}
