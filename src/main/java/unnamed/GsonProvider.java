package unnamed;

import com.google.gson.Gson;
import com.vallenix.android.json.JsonMapper;

/**
 * The Gson of the key-value tables.
 */
public final class GsonProvider {

    private GsonProvider() {
    }

    public static Gson getGson() {
        return JsonMapper.getSerializer();
    }
}
