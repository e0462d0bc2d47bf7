/*
 * Fetches one keypoint tag by course and tag id and maps the answer's JSON object onto Tag.
 */
package com.vallenix.android.sikao.api.question.solution;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.question.common.data.Tag;
import com.vallenix.android.uni.constant.CourseUrl;

import org.json.JSONObject;

/**
 * A keypoint tag of the course: its name and description.
 */
public class GetTagApi extends AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, Tag> {

    public GetTagApi(int courseId, int tagId) {
        // Both ids go only into the URL built by CourseUrl, and the form passed is the shared
        // empty one, so this request adds nothing of its own.
        super(CourseUrl.tagUrl(courseId, tagId), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Tag decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, Tag.class);
    }
}
