/*
 * Checks that the writing-question report screen, opened with an exercise id, loads its report
 * from the stubbed backend and keeps the detail line. It also checks that the bottom bar is
 * absent, the rank block is hidden, and the status line is built from the answer count and the
 * elapsed time.
 */
package com.vallenix.android.essay.feature.exercise.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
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
 * The report of a writing question: the essay report without the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class WritingQuestionReportActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void reportKeepsTheDetailLine() {
        // The stubbed path carries the same exercise id, 601, that the intent passes, so the two
        // must match for the report to load.
        server.backend().put("/android/shenlun/exercises/601/report", "{\"id\":601,\"name\":\"大作文练习\",\"type\":2,"
                + "\"reportType\":2,\"score\":30,\"fullMark\":40,\"answerCount\":1,\"elapsedTime\":2400,"
                + "\"analyses\":[{\"title\":\"文章写作\",\"score\":30,\"fullMark\":40,\"analysis\":\"立意准确\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WritingQuestionReportActivity.class);
        intent.putExtra("exerciseId", 601L);

        WritingQuestionReportActivity activity = Robolectric.buildActivity(WritingQuestionReportActivity.class, intent)
                .setup().get();
        // The report arrives asynchronously, so the views are read only after the activity holds
        // it.
        BackendRule.await(() -> activity.report != null);

        assertNull(activity.bottomBar);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.report_detail_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rank_container).getVisibility());
        // An elapsedTime of 2400 shows as 40分0秒: 2400 / 60 = 40 minutes with 0 left over, so the
        // value is counted in seconds.
        assertEquals("共1道，未答0道，用时40分0秒",
                ((TextView) activity.findViewById(R.id.exam_status_detail_view)).getText().toString());
    }
}
