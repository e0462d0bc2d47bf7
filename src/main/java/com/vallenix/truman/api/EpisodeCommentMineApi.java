/*
 * Fetches the current user's comment on one lesson with an empty form, the lesson id carried in
 * the address, and maps the JSON object answered onto EpisodeComment.
 */
package com.vallenix.truman.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.constant.CourseUrl;
import com.vallenix.truman.data.EpisodeComment;

import org.json.JSONObject;

/**
 * The user's own comment on a lesson; the server answers 404 when there is none.
 */
public class EpisodeCommentMineApi extends AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, EpisodeComment> {

    public EpisodeCommentMineApi(int episodeId) {
        super(CourseUrl.commentMineUrl(episodeId), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected EpisodeComment decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        // The object's keys are mapped onto EpisodeComment, whose fields are episodeId, userId,
        // score, createdTime and comment.
        return JsonMapper.parseJsonObject(jsonObject, EpisodeComment.class);
    }
}
