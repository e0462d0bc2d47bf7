/*
 * Fetches one exercise by course and exercise id with an empty form and decodes the JSON answer
 * into an Exercise, passing a callback to the superclass when one is given.
 */
package com.vallenix.android.uni.api.question;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.common.network.api.callback.ApiCallback;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.data.question.Exercise;

import org.json.JSONObject;

/**
 * An exercise of the user, with the answers given so far.
 */
public class GetExerciseApi extends AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, Exercise> {

    public GetExerciseApi(int courseId, int exerciseId) {
        // Same request without a callback; null is passed on to the superclass.
        this(courseId, exerciseId, null);
    }

    public GetExerciseApi(int courseId, int exerciseId, ApiCallback<Exercise> callback) {
        super(QuestionUrl.exerciseUrl(courseId, exerciseId), FbEmptyConst.EMPTY_FORM_INSTANCE, callback);
    }

    @Override
    protected Exercise decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, Exercise.class);
    }

    @Override
    protected String apiName() {
        return GetExerciseApi.class.getName();
    }
}
