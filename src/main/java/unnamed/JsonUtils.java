package unnamed;

import com.google.gson.JsonParseException;
import com.vallenix.android.json.JsonMapper;

/**
 * JSON text to objects and back; text that does not parse gives null.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return JsonMapper.getDeserializer().fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object value) {
        return JsonMapper.getSerializer().toJson(value);
    }
}
