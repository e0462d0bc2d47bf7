/*
 * GETs the mock exams running now from the course prefix plus /jams/current with an empty form,
 * and maps the JSON reply onto MkdsCurrent.
 */
package com.vallenix.android.uni.api.mokao;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.data.mokao.MkdsCurrent;
import com.vallenix.truman.constant.TrumanUrl;

import org.json.JSONObject;

/**
 * The mock exams of the course set that are running now.
 */
public class MkdsCurrentApi extends AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, MkdsCurrent> {

    public MkdsCurrentApi() {
        super(TrumanUrl.getCoursePrefix() + "/jams/current", FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected MkdsCurrent decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, MkdsCurrent.class);
    }

    /**
     * The fully qualified class name serves as this request's name.
     */
    @Override
    protected String apiName() {
        return MkdsCurrentApi.class.getName();
    }
}
