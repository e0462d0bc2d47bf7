/*
 * Fetches one lesson in full with an empty form, the course id and lesson id both placed in the
 * address. The JSON object answered is mapped onto Episode, and this detail answer is the one that
 * carries the ticket.
 */
package com.vallenix.truman.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.constant.CourseUrl;
import com.vallenix.truman.data.Episode;

import org.json.JSONObject;

/**
 * One lesson in full, with the ticket that lets this user into it.
 */
public class GetEpisodeApi extends AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, Episode> {

    public GetEpisodeApi(int courseId, int episodeId) {
        super(CourseUrl.episodeUrl(courseId, episodeId), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Episode decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        // The whole object goes to JsonMapper, so Episode receives the ticket only if the answer
        // holds one; writeToParcel allows for a null ticket.
        return JsonMapper.parseJsonObject(jsonObject, Episode.class);
    }
}
