/*
 * Requests the course's questions address, sending the ids as one comma-joined "ids" parameter. It
 * decodes the JSON objects of the array answer into QuestionWithSolution values.
 */
package com.vallenix.android.uni.api.question;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonArrayApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;

import org.json.JSONObject;

/**
 * The questions with these ids, without their solutions, in the order the server lists them.
 */
public class GetQuestionsApi extends AbsGetJsonArrayApi<IdsForm, QuestionWithSolution> {

    public GetQuestionsApi(int courseId, int[] questionIds) {
        // For example the ids {4, 9} are sent as ids=4,9.
        super(QuestionUrl.questionsUrl(courseId), new IdsForm(questionIds));
    }

    @Override
    protected QuestionWithSolution decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, QuestionWithSolution.class);
    }

    @Override
    protected String apiName() {
        return GetQuestionsApi.class.getName();
    }
}
