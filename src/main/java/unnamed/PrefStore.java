/*
 * Reads and writes single values in private SharedPreferences files, one file per given name, of
 * the application.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallenix.android.common.FbApplication;

/**
 * Values kept per module in the shared preferences file named after the module.
 */
public final class PrefStore {

    private PrefStore() {
    }

    private static SharedPreferences preferences(String name) {
        return FbApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String name, String key, T defaultValue) {
        SharedPreferences preferences = preferences(name);
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        Object value = preferences.getAll().get(key);
        // A stored value of another type than the default yields the default; e.g. a stored int 3
        // read with default "x" returns "x". A null default returns the raw value unchecked.
        return defaultValue == null || defaultValue.getClass().isInstance(value) ? (T) value : defaultValue;
    }

    public static void set(String name, String key, Object value) {
        SharedPreferences.Editor editor = preferences(name).edit();
        // Removing the key makes later reads return the caller's default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its String.valueOf text, so reading it with a default of
            // that type returns the default; e.g. Double 1.5 becomes "1.5".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background while the new value is visible to reads at once.
        editor.apply();
    }
}
