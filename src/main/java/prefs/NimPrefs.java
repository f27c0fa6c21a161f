/*
 * Stores the IM status bar notification config in AppPreferences as a small JSON object with only
 * the small icon id and the entrance activity's class name. getStatusConfig reads that back into a
 * new config, so every other field returns at its default. Also reads the on/off switch for
 * message notifications, which defaults to on.
 */
package prefs;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import util.AppPreferences;

/**
 * The saved IM notification settings: the status bar setting and whether message notifications are
 * on (they are unless turned off).
 */
public class NimPrefs {

    private static final String KEY_STATUS_CONFIG = "key_nim_status_config";
    private static final String KEY_NOTIFICATION_ENABLED = "key_nim_notification_enabled";

    /**
     * The saved status bar setting, or null when none is saved.
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String saved = AppPreferences.getInstance().getString(KEY_STATUS_CONFIG);
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        // The string is expected to be the JSON that saveStatusConfig wrote.
        JSONObject json = JSON.parseObject(saved);
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // getIntValue gives 0 when the key is missing.
        config.notificationSmallIconId = json.getIntValue("notificationSmallIconId");
        String entrance = json.getString("notificationEntrance");
        // With no stored name, the entrance keeps the new config's default.
        if (entrance != null) {
            try {
                // Class.forName finds the activity class again from the name that getName wrote.
                config.notificationEntrance = Class.forName(entrance).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                // The activity no longer exists: notifications open the launch activity.
            }
        }
        return config;
    }

    public static void saveStatusConfig(StatusBarNotificationConfig config) {
        JSONObject json = new JSONObject();
        json.put("notificationSmallIconId", config.notificationSmallIconId);
        // A null entrance writes no key, and reading back then leaves the default.
        if (config.notificationEntrance != null) {
            json.put("notificationEntrance", config.notificationEntrance.getName());
        }
        AppPreferences.getInstance().putString(KEY_STATUS_CONFIG, json.toJSONString());
    }

    public static boolean isNotificationEnabled() {
        // Returns true when the key was never written.
        return AppPreferences.getInstance().getBoolean(KEY_NOTIFICATION_ENABLED, true);
    }
}
