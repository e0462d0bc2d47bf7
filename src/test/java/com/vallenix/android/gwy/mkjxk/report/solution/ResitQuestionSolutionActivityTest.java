/*
 * Checks that the resit solution screen turns on its load-failed view when the solutions request
 * for its question is left unstubbed.
 */
package com.vallenix.android.gwy.mkjxk.report.solution;

import android.content.Intent;
import android.view.View;

import com.vallenix.android.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;

/**
 * The solutions of a resit's questions: when the question bank can't give them, the page says
 * the load failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ResitQuestionSolutionActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void resitSolutionsFailWithoutTheServer() {
        // No stub is put on the backend for this test, so the request for question 21 has nothing
        // to answer it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResitQuestionSolutionActivity.class);
        intent.putExtra("questionIds", "[21]");

        ResitQuestionSolutionActivity activity = Robolectric.buildActivity(ResitQuestionSolutionActivity.class, intent)
                .setup().get();
        // The test has no assertion of its own: the wait for the visible failure view is the
        // check.
        BackendRule.await(() -> activity.findViewById(R.id.load_failed_view).getVisibility() == View.VISIBLE);
    }
}
