/*
 * Checks the teacher page opened from a lecture detail. The title bar shows the teacher's name, a
 * list header shows the description, and the rows are built from the backend's lesson list. Each
 * row opens that lesson's comments with commenting disabled. Lessons come in pages of twenty, and
 * scrolling near the end asks for the next page only while the previous one was full.
 */
package com.vallenix.truman.activity;

import static com.vallenix.truman.activity.Lessons.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.truman.data.Teacher;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A teacher's page: the introduction, then the lessons the teacher gave, twenty a page, each
 * leading to its comments.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherEpisodeListActivityTest {

    /**
     * Teacher 3 is the id of the teacher that open passes.
     */
    private static final String LESSONS = "/android/sikao/episodes/teacher/3";

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        FbRuntime.getInstance().setCurrentActivity(null);
    }

    /**
     * Builds count lessons starting at index from, each with id 200 plus the index and a title
     * number one more than the index; lessons(20, 4) gives ids 220 to 223. The start and end times
     * are fixed, two hours apart.
     */
    private static String lessons(int from, int count) {
        StringBuilder list = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            // A comma goes before every lesson but the first.
            list.append(i == from ? "" : ",").append("{\"id\":").append(200 + i).append(",\"title\":\"第")
                    .append(i + 1).append("讲\",\"startTime\":1500000000000,\"endTime\":1500007200000,\"studentCount\":30,")
                    .append("\"commentStat\":{\"count\":5,\"avgScore\":9.0}}");
        }
        return "{\"list\":[" + list + "]}";
    }

    /** Opened as a teacher in a lecture's detail opens it. */
    private static TeacherEpisodeListActivity open() {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        Teacher teacher = new Gson().fromJson("{\"id\":3,\"name\":\"王老师\",\"avatar\":\"a1\",\"brief\":\"申论名师\","
                + "\"desc\":\" 十年教龄 \",\"score\":9.2}", Teacher.class);
        ActivityUtils.toTeacherEpisodeList(detail, teacher);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(TeacherEpisodeListActivity.class, intent).setup().get();
    }

    @Test
    public void teacherIntroductionAndLessonsLeadToTheLessonsComments() {
        server.backend().put(LESSONS, lessons(0, 2));
        TeacherEpisodeListActivity activity = open();
        ListView list = activity.findViewById(R.id.episode_list);
        BackendRule.await(() -> items(list.getAdapter()) == 2);

        assertTrue(shows(activity.findViewById(R.id.title_bar), "王老师"));
        // header looks only at header views, so the description must sit in a header, not a row.
        assertTrue(shows(header(list, R.id.teacher_desc), "十年教龄"));
        assertTrue(shows(row(list, 1), "第2讲"));

        // The second row is lesson id 201, and its comments open with comment.able false.
        row(list, 1).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(EpisodeCommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(201, comments.getIntExtra("episode.id", 0));
        assertFalse(comments.getBooleanExtra("comment.able", true));
    }

    @Test
    public void lessonsLoadTwentyAtATimeUntilAShortPage() {
        // A full first page of twenty and a short second page of four, each put under its own
        // query.
        server.backend().put(LESSONS + "?page=0&pageSize=20", lessons(0, 20));
        server.backend().put(LESSONS + "?page=1&pageSize=20", lessons(20, 4));
        TeacherEpisodeListActivity activity = open();
        ListView list = activity.findViewById(R.id.episode_list);
        BackendRule.await(() -> items(list.getAdapter()) == 20);

        scrollToEnd(list);
        BackendRule.await(() -> items(list.getAdapter()) == 24);
        scrollToEnd(list);
        // Two requests in all: after the short page, scrolling to the end asks for no more.
        assertEquals(2, server.backend().requests().stream().filter(r -> r.path.equals(LESSONS)).count());
    }
}
