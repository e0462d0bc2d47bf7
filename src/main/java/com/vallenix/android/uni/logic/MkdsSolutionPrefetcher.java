/*
 * Changes the solution fetch for a mock exam: solutions come from MkdsSolutionsApi with the course
 * and jam id. Cached copies get a separate key.
 */
package com.vallenix.android.uni.logic;

import android.app.Activity;

import com.vallenix.android.uni.api.mokao.MkdsSolutionsApi;
import com.vallenix.android.uni.api.question.GetSolutionsApi;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;

/**
 * The solution prefetcher of a mock exam: the solutions come through the exam.
 */
public class MkdsSolutionPrefetcher extends SolutionPrefetcher {

    private final int jamId;

    public MkdsSolutionPrefetcher(Activity activity, int quizId, int courseId, int exerciseId,
            boolean exerciseIndependent, int[] questionIds, QuestionWithSolution[] questions, int jamId) {
        super(activity, quizId, courseId, exerciseId, exerciseIndependent, questionIds, questions);
        this.jamId = jamId;
    }

    @Override
    protected GetSolutionsApi genGetSolutionsApi(int[] ids) {
        return new MkdsSolutionsApi(courseId, jamId, ids);
    }

    @Override
    protected String getCacheKey() {
        // Example: jam 5, quiz 1, course 2 and exercise 3 give "mkds_5_solutions_1_2_3".
        return "mkds_" + jamId + "_" + super.getCacheKey();
    }
}
