package unnamed;

import com.google.gson.Gson;
import com.vallenix.android.json.JsonMapper;

/**
 * The Gson that reads the server's and the engine's JSON.
 */
public final class GsonUtils {

    private GsonUtils() {
    }

    public static Gson getGson() {
        return JsonMapper.getDeserializer();
    }
}
