package com.vallenix.android.uni.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallenix.android.common.FbApplication;
import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.truman.constant.TrumanUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switches the server sets for the app (a JSON object of booleans), kept on the device between
 * loads; a switch the server never sent is off.
 */
public class RemoteConfigLogic {

    private static final String PREF_NAME = "remote.config";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_EPISODE_FAVORITE_ENABLE = "episodeFavoriteEnable";
    private static final String KEY_MKDS_ENABLE = "mkdsEnable";
    private static final String KEY_HOMEWORK_ENABLE = "homeworkEnable";

    private static RemoteConfigLogic instance;

    public static synchronized RemoteConfigLogic getInstance() {
        if (instance == null) {
            instance = new RemoteConfigLogic();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return FbApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Fetches the switches and keeps them.
     */
    public void loadRemoteConfig() {
        new AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, JSONObject>(TrumanUrl.remoteConfig(),
                FbEmptyConst.EMPTY_FORM_INSTANCE) {
            @Override
            protected JSONObject decodeJson(JSONObject jsonObject) throws DecodeResponseException {
                return jsonObject;
            }

            @Override
            protected void onSuccess(JSONObject config) {
                super.onSuccess(config);
                preferences().edit().putString(KEY_CONFIG, config.toString()).commit();
            }
        }.call(null);
    }

    private boolean isEnable(String key) {
        String config = preferences().getString(KEY_CONFIG, null);
        if (config == null) {
            return false;
        }
        try {
            return new JSONObject(config).optBoolean(key, false);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Whether lessons can be put among the favourites.
     */
    public boolean isEpisodeFavoriteEnable() {
        return isEnable(KEY_EPISODE_FAVORITE_ENABLE);
    }

    /**
     * Whether the mock exams are offered.
     */
    public boolean isMkdsEnable() {
        return isEnable(KEY_MKDS_ENABLE);
    }

    /**
     * Whether the lessons' homework is offered.
     */
    public boolean isHomeworkEnable() {
        return isEnable(KEY_HOMEWORK_ENABLE);
    }
}
