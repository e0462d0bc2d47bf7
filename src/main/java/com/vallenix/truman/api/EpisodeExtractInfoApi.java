/*
 * Builds a request about one lesson within one lecture, with both ids in the address and no form
 * parameters. A ResponseInterceptor for EpisodeExtractInfo is added at construction, before the
 * object is used. onCreateTask supplies a GET task, and decodeResponse maps the text it receives
 * onto EpisodeExtractInfo.
 */
package com.vallenix.truman.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api2.AbsApi;
import com.vallenix.android.common.network.api2.interceptor.ResponseInterceptor;
import com.vallenix.android.common.network.http.HttpTask;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.constant.TrumanUrl;
import com.vallenix.truman.data.EpisodeExtractInfo;

/**
 * Whether the user has a lesson of a lecture among the favourites or tagged, in the envelope
 * {code, msg, data}.
 */
public class EpisodeExtractInfoApi extends AbsApi<FbEmptyConst.EMPTY_FORM, EpisodeExtractInfo> {

    public EpisodeExtractInfoApi(int lectureId, int episodeId) {
        super(TrumanUrl.episodeExtractInfo(lectureId, episodeId), FbEmptyConst.EMPTY_FORM_INSTANCE, null);
        addInterceptor(new ResponseInterceptor<EpisodeExtractInfo>());
    }

    @Override
    protected HttpTask<EpisodeExtractInfo> onCreateTask() {
        // Returning newHttpGetTask makes this request a GET even though the class extends the
        // general AbsApi.
        return newHttpGetTask();
    }

    @Override
    public EpisodeExtractInfo decodeResponse(String data) throws DecodeResponseException {
        // Parsing here works on a String rather than a JSONObject, so the text must hold a JSON
        // object of the EpisodeExtractInfo shape.
        return JsonMapper.parseJsonObject(data, EpisodeExtractInfo.class);
    }
}
