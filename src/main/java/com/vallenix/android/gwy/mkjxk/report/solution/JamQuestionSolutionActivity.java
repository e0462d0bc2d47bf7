/*
 * Opens a solution screen for the question ids that the router fills in as a request parameter,
 * and hands them to the SolutionActivity base through getQuestionIds.
 */
package com.vallenix.android.gwy.mkjxk.report.solution;

import com.vallenix.android.gwy.mkds.solution.SolutionActivity;
import com.vallenix.android.router.annotation.RequestParam;

import java.util.List;

public class JamQuestionSolutionActivity extends SolutionActivity {

    @RequestParam
    List<Long> questionIds;

    @Override
    public List<Long> getQuestionIds() {
        return questionIds;
    }
}
