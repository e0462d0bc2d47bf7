/*
 * Asks the server for the app's version information with a GET that has no parameters, and maps
 * the answer object onto VersionInfo through JsonMapper.
 */
package com.vallenix.android.common.network.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.data.VersionInfo;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.constant.TrumanUrl;

import org.json.JSONObject;

/**
 * The app's versions from the server.
 */
public class GetVersionInfoApi extends AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, VersionInfo> {

    /**
     * The address is fetched from TrumanUrl.getVersionUrl each time an object is built.
     */
    public GetVersionInfoApi() {
        super(TrumanUrl.getVersionUrl(), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected VersionInfo decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, VersionInfo.class);
    }
}
