/*
 * Reads the stored launch-screen ad list back from private SharedPreferences and parses it into
 * AdLauncherApi.ApiResult on every call.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.vallenix.android.common.util.L;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.api.AdLauncherApi;

import java.util.List;

/**
 * The launch-screen ads kept from the last answer of the server.
 */
public class AdLauncherManager {

    /**
     * Package-visible, so code in this package can use the same preference file and key.
     */
    static final String PREF_NAME = "ad.launcher";
    static final String KEY_LAUNCHERS = "launchers";

    private static AdLauncherManager instance;

    public static AdLauncherManager getInstance() {
        if (instance == null) {
            synchronized (AdLauncherManager.class) {
                if (instance == null) {
                    instance = new AdLauncherManager();
                }
            }
        }
        return instance;
    }

    public List<AdLauncherApi.ApiResult.DatasEntity> getLaunchers(Context context) {
        // The whole answer is stored as one JSON string; no entry gives null.
        String json = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_LAUNCHERS, null);
        if (json == null) {
            return null;
        }
        try {
            AdLauncherApi.ApiResult result = JsonMapper.getDeserializer().fromJson(json, AdLauncherApi.ApiResult.class);
            return result == null ? null : result.getDatas();
        } catch (JsonParseException e) {
            L.e(this, e);
            return null;
        }
    }
}
