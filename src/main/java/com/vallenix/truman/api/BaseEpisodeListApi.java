package com.vallenix.truman.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonArrayApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.data.Episode;

import org.json.JSONObject;

/**
 * A list of lessons from the given address.
 */
public class BaseEpisodeListApi extends AbsGetJsonArrayApi<FbEmptyConst.EMPTY_FORM, Episode> {

    public BaseEpisodeListApi(String url) {
        super(url, FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Episode decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, Episode.class);
    }
}
