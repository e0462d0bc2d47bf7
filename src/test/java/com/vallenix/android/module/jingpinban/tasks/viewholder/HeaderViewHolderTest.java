/*
 * Checks that the task-list header shows the name, the task counts and, for one kind only, a
 * total-time row. It binds Gson-parsed statistics into a HeaderViewHolder built on a bare
 * FrameLayout, then reads the texts back through the views the holder keeps.
 */
package com.vallenix.android.module.jingpinban.tasks.viewholder;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallenix.android.module.jingpinban.detail.TaskStatistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;

/**
 * The head of a premium class's task list: the count of tasks and of finished ones, and for
 * tutoring lessons the total tutoring time.
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderViewHolderTest {

    /**
     * Reads the text of the view with this id; a view that is not a TextView throws
     * ClassCastException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theHeadCountsTheTasksOfItsKind() {
        FrameLayout list = new FrameLayout(RuntimeEnvironment.getApplication());
        HeaderViewHolder tutoring = new HeaderViewHolder(list);
        // The asserted total time treats studyTime 4500 as seconds: 4500 / 60 = 75 minutes, shown
        // as 1 hour 15 minutes.
        tutoring.bind(9, new Gson().fromJson("{\"name\":\"辅导课\",\"totalCount\":12,\"finishCount\":5,\"studyTime\":4500}",
                TaskStatistics.StatisticsData.class));

        assertEquals("辅导课", text(tutoring.itemView, R.id.title));
        assertEquals("共12个   已完成5个", text(tutoring.itemView, R.id.subtitle));
        assertEquals(View.VISIBLE, tutoring.itemView.findViewById(R.id.sub_header).getVisibility());
        assertEquals("总辅导时长：1小时15分钟", text(tutoring.itemView, R.id.total_time));

        HeaderViewHolder exercises = new HeaderViewHolder(list);
        // This JSON has no finishCount, so the subtitle stops after the total. Kind 5 also hides
        // the sub-header that kind 9 showed.
        exercises.bind(5, new Gson().fromJson("{\"name\":\"练习\",\"totalCount\":8}",
                TaskStatistics.StatisticsData.class));
        assertEquals("共8个", text(exercises.itemView, R.id.subtitle));
        assertEquals(View.GONE, exercises.itemView.findViewById(R.id.sub_header).getVisibility());
    }
}
