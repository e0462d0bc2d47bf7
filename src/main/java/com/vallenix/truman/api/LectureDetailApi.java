/*
 * Fetches one lecture in full with an empty form and maps the JSON object answered onto Lecture.
 * This is the same type GetLectureListApi fills for each item of its pages.
 */
package com.vallenix.truman.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.constant.TrumanUrl;
import com.vallenix.truman.data.Lecture;

import org.json.JSONObject;

/**
 * One lecture in full, with whether this user has bought it.
 */
public class LectureDetailApi extends AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, Lecture> {

    public LectureDetailApi(int lectureId) {
        super(TrumanUrl.lectureDetailtUrl(lectureId), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Lecture decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        // Per-user fields such as paid, playStatus and playProgress arrive here through the same
        // mapping as the sale fields.
        return JsonMapper.parseJsonObject(jsonObject, Lecture.class);
    }
}
