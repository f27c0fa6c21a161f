package com.galbelix.luya.ui.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.msg.model.CustomNotification;

import manager.ActivityStack;

/**
 * Static entry for opening the server's links, logging analytics events and a few screen facts.
 */
public class WebLauncher {

    private static final String TAG = "WebLauncher";

    public static void track(String event) {
        Log.i(TAG, "event " + event);
    }

    public static void track(String event, String value, String extra, String extra2) {
        Log.i(TAG, "event " + event + " value=" + value + " extra=" + extra + " extra2=" + extra2);
    }

    /**
     * Opens url in WebViewActivity; an empty url does nothing. flag is false at every call site
     * and changes nothing.
     */
    public static void open(Context context, String url, boolean flag) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebViewActivity.start(context, url);
    }

    /**
     * A link the app was started with in its own scheme (the scheme-specific part ssp is not
     * empty).
     */
    public static void openScheme(Activity activity, Uri uri, String ssp, boolean flag) {
        open(activity, uri.toString(), flag);
    }

    /**
     * A guide notification (type ending "_GUIDE" or "VISITED_..."): logged with its content.
     */
    public static void showGuide(Activity activity, String type, CustomNotification notification) {
        Log.i(TAG, "guide " + type + " " + notification.getContent());
    }

    /**
     * Whether the app's top activity is the class with that simple name.
     */
    public static boolean isNamedActivityShown(Activity activity, String simpleName) {
        Activity top = ActivityStack.getInstance().currentActivity();
        return top != null && top.getClass().getSimpleName().equals(simpleName);
    }

    /**
     * Where the next purchase or page is started from, e.g. "HOME_CORNER_BOOST": logged like an
     * event.
     */
    public static void setSource(String from) {
        Log.i(TAG, "source " + from);
    }
}
