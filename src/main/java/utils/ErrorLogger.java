/*
 * log writes the message at error level under the tag "Luya".
 */
package utils;

import android.util.Log;

/**
 * The app's error log.
 */
public class ErrorLogger {

    private static final String TAG = "Luya";

    public static void log(String message) {
        Log.e(TAG, message);
    }
}
