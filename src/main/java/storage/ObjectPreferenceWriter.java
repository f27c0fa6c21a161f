/*
 * write reads the like-visited goto URL from the user's notify settings and stores it as a plain
 * string under key.
 */
package storage;

import com.galbelix.luya.model.User;

import util.AppPreferences;

/**
 * Stores the user's notification target page under a key, handing back the same preferences so
 * that calls can be chained.
 */
public class ObjectPreferenceWriter {

    public static AppPreferences write(User user, AppPreferences preferences, String key) {
        preferences.putString(key, user.getNotifyGotoUrl().getLikeVisitedGotoUrl());
        return preferences;
    }
}
