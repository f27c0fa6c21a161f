package com.netease.nimlib.sdk.mixpush;

import android.content.Intent;

/**
 * Stand-in for the NetEase NIM SDK (not served on Maven Central): recognises the intent of a tapped
 * FCM push. Such an intent carries the push payload (a JSON string) under EXTRA_FCM_PAYLOAD.
 */
public class MixPushService {

    public static final String EXTRA_FCM_PAYLOAD = "com.netease.nim.EXTRA.FCM_PAYLOAD";

    MixPushService() {
    }

    public boolean isFCMIntent(Intent intent) {
        return intent.hasExtra(EXTRA_FCM_PAYLOAD);
    }

    public String parseFCMPayload(Intent intent) {
        return intent.getStringExtra(EXTRA_FCM_PAYLOAD);
    }
}
