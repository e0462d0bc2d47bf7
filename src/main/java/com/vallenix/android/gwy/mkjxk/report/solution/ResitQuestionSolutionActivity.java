/*
 * Opens an exercise solution screen for the question ids that the router fills in as a request
 * parameter, and returns them from getQuestionIds for the ExerciseSolutionActivity base.
 */
package com.vallenix.android.gwy.mkjxk.report.solution;

import com.vallenix.android.gwy.question.exercise.solution.ExerciseSolutionActivity;
import com.vallenix.android.router.annotation.RequestParam;

import java.util.List;

public class ResitQuestionSolutionActivity extends ExerciseSolutionActivity {

    @RequestParam
    List<Long> questionIds;

    @Override
    public List<Long> getQuestionIds() {
        return questionIds;
    }
}
