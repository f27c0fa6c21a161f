/*
 * Prepares the IM SDK's start-up options. The notification setting comes from NimPrefs, with
 * ScreenAwakeHelper's default as fallback. Also picks a cache path for IM data.
 */
package nim;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import java.io.File;

import prefs.NimPrefs;

/**
 * The options the IM SDK starts with, and the app's cache directory for the IM.
 */
public class NimConfigHelper {

    /**
     * Message notifications follow the saved setting, else the default one.
     */
    public static SDKOptions buildOptions(Context context) {
        SDKOptions options = new SDKOptions();
        StatusBarNotificationConfig config = NimPrefs.getStatusConfig();
        // A saved config wins. getStatusConfig returns null when nothing is saved, and then the
        // default is used.
        options.statusBarNotificationConfig = config != null ? config : ScreenAwakeHelper.getNotificationConfig();
        return options;
    }

    /**
     * The app's external cache directory, or its internal one when there is no external storage.
     */
    public static String getAppCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is not available; the internal
        // cache directory is the fallback.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
