package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonParseException;
import com.vallenix.android.json.JsonMapper;

/**
 * Data kept on this device as JSON, in named groups (one preferences file each) under keys.
 */
public final class LocalDataStore {

    private LocalDataStore() {
    }

    private static SharedPreferences group(String group) {
        return AppHolder.getApp().getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    /**
     * The data stored under the key, or null when there is none or it can't be read.
     */
    public static <T> T readData(String group, String key, Class<T> type) {
        String json = group(group).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return JsonMapper.getDeserializer().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static void writeData(String group, String key, Object data) {
        group(group).edit().putString(key, JsonMapper.getSerializer().toJson(data)).apply();
    }

    public static void removeData(String group, String key) {
        group(group).edit().remove(key).apply();
    }
}
