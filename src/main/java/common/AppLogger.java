/*
 * Both methods write at debug level under one tag; print turns any value, null included, into text
 * through String.valueOf.
 */
package common;

import android.util.Log;

/**
 * The app's debug log.
 */
public class AppLogger {

    private static final String TAG = "Luya";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void print(Object value) {
        Log.d(TAG, String.valueOf(value));
    }
}
