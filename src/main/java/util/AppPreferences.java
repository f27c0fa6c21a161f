/*
 * Every method delegates to one SPUtils store. getInstance wraps the default store once and always
 * hands out that same wrapper; getInstance(name) wraps a named store. Each put method and its
 * matching putX method write the same way and differ only in name.
 */
package util;

import com.blankj.utilcode.util.SPUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's key-value settings (blankj SPUtils underneath). Absent values read as "", false, -1
 * or an empty set.
 */
public class AppPreferences {

    private static AppPreferences instance;

    private final SPUtils store;

    private AppPreferences(SPUtils store) {
        this.store = store;
    }

    /**
     * Synchronized so that concurrent first calls create a single wrapper; later calls return that
     * same one.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(SPUtils.getInstance());
        }
        return instance;
    }

    public static AppPreferences getInstance(String name) {
        // Not cached: each call creates a new wrapper around SPUtils.getInstance(name).
        return new AppPreferences(SPUtils.getInstance(name));
    }

    public String getString(String key) {
        return store.getString(key);
    }

    public boolean getBoolean(String key) {
        return store.getBoolean(key);
    }

    public boolean getBoolean(String key, boolean def) {
        return store.getBoolean(key, def);
    }

    public int getInt(String key) {
        // An absent key reads as -1, so a stored -1 cannot be told from no value; getInt(key, def)
        // picks another default.
        return store.getInt(key);
    }

    public int getInt(String key, int def) {
        return store.getInt(key, def);
    }

    public long getLong(String key) {
        return store.getLong(key);
    }

    /**
     * A copy: callers may change it, and it is stored only through putStringSet.
     */
    public Set<String> getStringSet(String key) {
        return new HashSet<>(store.getStringSet(key));
    }

    public void put(String key, String value) {
        store.put(key, value);
    }

    public void put(String key, int value) {
        store.put(key, value);
    }

    public void putString(String key, String value) {
        store.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        store.put(key, value);
    }

    public void putInt(String key, int value) {
        store.put(key, value);
    }

    public void putLong(String key, long value) {
        store.put(key, value);
    }

    public void putStringSet(String key, Set<String> value) {
        store.put(key, value);
    }
}
