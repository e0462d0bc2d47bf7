/*
 * Checks that the mock-exam solution screen turns its questionIds extra, a JSON array held in a
 * string, into one solutions request for the named course, and lists one row per returned
 * question. After both rows appear, it reads the second row and then looks up the recorded request
 * to check the id query.
 */
package com.vallenix.android.gwy.mkjxk.report.solution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;

/**
 * The solutions of the questions a mock-exam analysis names (the question ids come as the router
 * passes a list: JSON).
 */
@RunWith(RobolectricTestRunner.class)
public class JamQuestionSolutionActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void showsTheSolutionsOfTheNamedQuestions() {
        server.backend().put("/android/xingce/solutions", "[{\"id\":11,\"content\":\"第一题题干\","
                + "\"solution\":\"选A\"},{\"id\":12,\"content\":\"第二题题干\",\"solution\":\"选C\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JamQuestionSolutionActivity.class);
        // The ids arrive as JSON text, the way the router hands over a list, not as a long array
        // extra.
        intent.putExtra("questionIds", "[11,12]");
        // tiCourse picks the path segment, so xingce here makes the request go to
        // /android/xingce/solutions.
        intent.putExtra("tiCourse", "xingce");

        JamQuestionSolutionActivity activity = Robolectric.buildActivity(JamQuestionSolutionActivity.class, intent)
                .setup().get();
        ViewGroup list = activity.findViewById(R.id.solution_container);
        // Two children mean both returned questions have been rendered.
        BackendRule.await(() -> list.getChildCount() == 2);

        assertEquals("第二题题干", ((TextView) list.getChildAt(1).findViewById(R.id.solution_content)).getText().toString().trim());
        assertEquals("选C", ((TextView) list.getChildAt(1).findViewById(R.id.solution_text)).getText().toString().trim());
        String query = null;
        // If the path was requested more than once, the query of the last matching request is
        // kept.
        for (backend.Backend.Request request : server.backend().requests()) {
            if (request.path.equals("/android/xingce/solutions")) {
                query = request.query;
            }
        }
        // Both the percent-encoded comma and the raw comma pass, so the check does not depend on
        // how the joined ids 11 and 12 are encoded.
        assertTrue(query, "ids=11%2C12".equals(query) || "ids=11,12".equals(query));
    }
}
