/*
 * Fetches, with an empty form, the computer access code of one lecture. The JSON object answered
 * is mapped onto the nested ApiResult, whose only field is code.
 */
package com.vallenix.truman.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.constant.TrumanUrl;

import org.json.JSONObject;

/**
 * The code that opens a bought lecture on a computer.
 */
public class LecturePcCodeApi extends AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, LecturePcCodeApi.ApiResult> {

    /**
     * ApiResult is a holder for a single string. The answer must be an object with a code key for
     * getCode to return anything.
     */
    public static class ApiResult extends BaseData {
        private String code;

        public String getCode() {
            return code;
        }
    }

    public LecturePcCodeApi(int lectureId) {
        super(TrumanUrl.lecturePcCode(lectureId), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected ApiResult decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        // The mapped ApiResult is returned as is; an empty or absent code is passed on to the
        // caller without a check.
        return JsonMapper.parseJsonObject(jsonObject, ApiResult.class);
    }
}
