package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer attribution SDK. The served SDK references optional modules (its
 * licence-verification and vendor-referrer libraries) that Maven Central does not serve, so it
 * cannot load under Robolectric; attribution itself needs AppsFlyer's servers. The stand-in keeps
 * the dev key and listener and writes the in-app events to the log; no attribution ever arrives.
 */
public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        return this;
    }

    public void start(Context context) {
        Log.i(TAG, "started for " + devKey + (listener == null ? "" : ", conversion listener set"));
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, eventName + " " + eventValues);
    }
}
