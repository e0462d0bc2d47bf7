package com.vallenix.android.uni.api.mokao;

import com.vallenix.android.uni.api.question.GetSolutionsApi;
import com.vallenix.android.uni.api.question.QuestionUrl;

/**
 * The questions of a mock exam with their solutions, which the server shows once the exam is
 * over.
 */
public class MkdsSolutionsApi extends GetSolutionsApi {

    public MkdsSolutionsApi(int courseId, int jamId, int[] questionIds) {
        super(QuestionUrl.courseUrl(courseId) + "/jams/" + jamId + "/solutions", questionIds);
    }

    @Override
    protected String apiName() {
        return MkdsSolutionsApi.class.getName();
    }
}
