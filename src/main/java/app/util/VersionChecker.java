/*
 * Answers version questions by comparing the running SDK level with a platform version code.
 */
package app.util;

import android.os.Build;

/**
 * Checks of the Android version the app runs on.
 */
public class VersionChecker {

    /**
     * True from Android 10 (API 29), where shared files are reached through content Uris.
     */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
