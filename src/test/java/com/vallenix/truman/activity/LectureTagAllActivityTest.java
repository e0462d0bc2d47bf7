/*
 * Tests LectureTagAllActivity for lecture 5, opened through ActivityUtils.toLectureTagAll from a
 * plain activity, against BackendRule's tag list for that lecture. setUp logs in and seeds two
 * tags: 11 "重点" with virtual id 0 and 12 "复习" with virtual id 4. open waits until both show as
 * children of the tag area. One test follows a tag to its lessons and adds a tag through a result
 * from the add screen, after which the list reloads. The other switches on delete mode with a long
 * press, has one delete refused and one done, and then leaves delete mode.
 */
package com.vallenix.truman.activity;

import static com.vallenix.truman.activity.Lessons.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.util.ActivityUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * A lecture's tags: each opens its lessons, a long press turns on deleting (which the server
 * does or refuses), and new tags are added on their own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LectureTagAllActivityTest {

    private static final String TAGS = "/android/sikao/user/lectures/5/tags";

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        // FbRuntime's current activity is cleared, and the user is logged in, because the tag
        // endpoints sit under /user.
        FbRuntime.getInstance().setCurrentActivity(null);
        login();
        server.backend().put(TAGS, "{\"code\":1,\"data\":{\"total\":2,\"datas\":[{\"id\":11,\"name\":\"重点\","
                + "\"virtualTagId\":0},{\"id\":12,\"name\":\"复习\",\"virtualTagId\":4}]}}");
    }

    /** Opened as the tag entry of a lecture's lesson list opens it. */
    private static LectureTagAllActivity open() {
        Activity lessons = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.toLectureTagAll(lessons, 5);
        Intent intent = shadowOf(lessons).getNextStartedActivity();
        LectureTagAllActivity activity = Robolectric.buildActivity(LectureTagAllActivity.class, intent).setup().get();
        ViewGroup tags = activity.findViewById(R.id.all_tag_area);
        // Tags arrive from the backend in the background, so opening waits until both tag views
        // exist.
        BackendRule.await(() -> tags.getChildCount() == 2);
        return activity;
    }

    /**
     * Tags are the tag area's children in server order, each read as a TextView.
     */
    private static TextView tag(Activity activity, int index) {
        return (TextView) ((ViewGroup) activity.findViewById(R.id.all_tag_area)).getChildAt(index);
    }

    @Test
    public void tagsOpenTheirLessonsAndNewOnesAreAddedThenReloaded() {
        LectureTagAllActivity activity = open();
        assertEquals("重点", tag(activity, 0).getText().toString());

        // Tag 12 passes the lecture id, its own id, virtual id 4 and its name to the lesson list.
        tag(activity, 1).performClick();
        Intent lessons = shadowOf(activity).getNextStartedActivity();
        assertEquals(TagEpisodeListActivity.class.getName(), lessons.getComponent().getClassName());
        assertEquals(5, lessons.getIntExtra("lecture.id", 0));
        assertEquals(12, lessons.getIntExtra("tag.id", 0));
        assertEquals(4, lessons.getIntExtra("tag.virtual.id", 0));
        assertEquals("复习", lessons.getStringExtra("tag.name"));

        // Outside delete mode, the title bar's right button starts the add screen for a result,
        // with request code 0 and lecture 5.
        activity.findViewById(R.id.checked_right_view).performClick();
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LectureAddTagActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(0, add.requestCode);
        assertEquals(5, add.intent.getIntExtra("lecture_id", 0));

        // The server's tag list is replaced before the result arrives, so the reload triggered by
        // RESULT_OK returns the third tag, "新标签".
        server.backend().put(TAGS, "{\"code\":1,\"data\":{\"total\":3,\"datas\":[{\"id\":11,\"name\":\"重点\"},"
                + "{\"id\":12,\"name\":\"复习\"},{\"id\":13,\"name\":\"新标签\"}]}}");
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
        ViewGroup tags = activity.findViewById(R.id.all_tag_area);
        BackendRule.await(() -> tags.getChildCount() == 3);
        assertEquals("新标签", tag(activity, 2).getText().toString());
    }

    @Test
    public void longPressTurnsOnDeletingWhichTheServerDoesOrRefuses() {
        server.backend().put(TAGS + "/11/delete", "{\"code\":1,\"data\":true}");
        server.backend().put(TAGS + "/12/delete", "{\"code\":-3,\"msg\":\"limit\"}");
        LectureTagAllActivity activity = open();

        // A long press puts every tag into delete mode: each label gains " ×" and the title bar
        // shows the finish text.
        tag(activity, 0).performLongClick();
        assertEquals("重点 \u00D7", tag(activity, 0).getText().toString());
        assertTrue(shows(activity.findViewById(R.id.title_bar), activity.getString(R.string.finish)));

        // The server refuses to delete tag 12 with code -3. This gives the tag-limit warning
        // toast, and both tags stay.
        tag(activity, 1).performClick();
        BackendRule.await(() -> activity.getString(R.string.lecture_tag_number_limit_warn)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.all_tag_area)).getChildCount());

        // Deleting tag 11 succeeds, which removes its view and shows the success toast. The
        // request body carries the tag's virtual id as virtual_tag_id=0.
        tag(activity, 0).performClick();
        BackendRule.await(() -> ((ViewGroup) activity.findViewById(R.id.all_tag_area)).getChildCount() == 1);
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals("复习 \u00D7", tag(activity, 0).getText().toString());
        assertEquals("virtual_tag_id=0", server.backend().requests().stream()
                .filter(r -> r.path.equals(TAGS + "/11/delete")).findFirst().get().body);

        // The right button now ends delete mode, and the remaining tag loses its " ×".
        activity.findViewById(R.id.checked_right_view).performClick();
        assertEquals("复习", tag(activity, 0).getText().toString());
    }
}
