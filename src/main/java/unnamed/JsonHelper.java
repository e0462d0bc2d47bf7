/*
 * Maps a JSONObject onto a class with the Gson deserializer from the app's JsonMapper, and reports
 * Gson's parse failures as ApiParseException.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.vallenix.android.json.JsonMapper;

import org.json.JSONObject;

/**
 * JSON reading for JsonApi and StringApi.
 */
public final class JsonHelper {

    private JsonHelper() {
    }

    public static Gson gson() {
        return JsonMapper.getDeserializer();
    }

    public static <T> T parse(JSONObject json, Class<T> cls) throws ApiParseException {
        try {
            // Gson is given the object's JSON text, since it reads strings and not org.json
            // objects.
            return gson().fromJson(json.toString(), cls);
        } catch (JsonParseException e) {
            throw new ApiParseException(e);
        }
    }
}
