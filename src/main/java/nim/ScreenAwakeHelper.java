/*
 * Holds process-wide static state that any class can set through these setters; the state lasts
 * only as long as the process.
 */
package nim;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * What the app keeps for the IM at run time: the logged-in account, whether the start screen is up,
 * and the default status bar notification setting.
 */
public class ScreenAwakeHelper {

    private static String account;
    private static boolean active;

    public static void setAccount(String account) {
        ScreenAwakeHelper.account = account;
    }

    /**
     * True while the start screen is up.
     */
    public static void setActive(boolean active) {
        ScreenAwakeHelper.active = active;
    }

    /**
     * The default setting: a message notification opens the app's launch activity and uses the
     * stock chat icon.
     */
    public static StatusBarNotificationConfig getNotificationConfig() {
        // Returns a new config on each call, so a caller that changes its copy does not change
        // anyone else's.
        return new StatusBarNotificationConfig();
    }
}
