package com.vallenix.android.uni.api.question;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonArrayApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;

import org.json.JSONObject;

/**
 * The questions with these ids together with their solutions: from the course's question bank,
 * or through an exercise, whose solutions the server shows once it is submitted.
 */
public class GetSolutionsApi extends AbsGetJsonArrayApi<IdsForm, QuestionWithSolution> {

    public GetSolutionsApi(int courseId, int[] questionIds) {
        this(QuestionUrl.solutionsUrl(courseId), questionIds);
    }

    public GetSolutionsApi(int courseId, int exerciseId, int[] questionIds) {
        this(QuestionUrl.exerciseSolutionsUrl(courseId, exerciseId), questionIds);
    }

    protected GetSolutionsApi(String url, int[] questionIds) {
        super(url, new IdsForm(questionIds));
    }

    @Override
    protected QuestionWithSolution decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, QuestionWithSolution.class);
    }

    @Override
    protected String apiName() {
        return GetSolutionsApi.class.getName();
    }
}
