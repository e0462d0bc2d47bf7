package com.vallenix.truman.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.constant.CourseUrl;
import com.vallenix.truman.data.EpisodeQQGroup;

import org.json.JSONObject;

/**
 * The summary of a bought lecture: its PC code, whether tags are on, and its QQ group.
 */
public class EpisodeQQGroupApi extends AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, EpisodeQQGroup> {

    public EpisodeQQGroupApi(int lectureId) {
        super(CourseUrl.joinQQGroupUrl(lectureId), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected EpisodeQQGroup decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, EpisodeQQGroup.class);
    }
}
