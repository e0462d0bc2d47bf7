/*
 * Fetches the report of one exercise, at the exercise address plus "/report", with an empty form,
 * and decodes the JSON answer into an ExerciseReport. No callback is passed, unlike
 * GetExerciseApi's second constructor.
 */
package com.vallenix.android.uni.api.question;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.data.question.report.ExerciseReport;

import org.json.JSONObject;

/**
 * The result of a submitted exercise.
 */
public class GetExerciseReportApi extends AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, ExerciseReport> {

    public GetExerciseReportApi(int courseId, int exerciseId) {
        // For courseId 3 and exerciseId 8 this reads courseUrl(3) plus "/exercises/8/report".
        super(QuestionUrl.exerciseReportUrl(courseId, exerciseId), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected ExerciseReport decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, ExerciseReport.class);
    }

    @Override
    protected String apiName() {
        return GetExerciseReportApi.class.getName();
    }
}
