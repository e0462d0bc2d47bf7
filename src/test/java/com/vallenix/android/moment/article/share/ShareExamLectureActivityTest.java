/*
 * Drives the lecture-sharing screen under Robolectric against a stubbed backend. A Lecture is
 * routed in through Router on the path /moment/share/exam_lecture. The screen loads its community,
 * shows the lecture title in its preview, takes typed text and publishes when the title-bar button
 * is tapped. The test then reads the first POST the backend recorded and checks that its JSON body
 * carries the lecture's id 77 as lectureId.
 */
package com.vallenix.android.moment.article.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.moment.R;
import com.vallenix.android.moment.lecture.Lecture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RouteRequest;
import unnamed.Router;

@RunWith(RobolectricTestRunner.class)
public class ShareExamLectureActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        // Clears FbRuntime's current activity so each test starts with none recorded.
        FbRuntime.getInstance().setCurrentActivity(null);
    }

    @Test
    public void sharesTheLectureAsAPost() {
        // Stubs the community lookup as community 3, already joined, and the publish call as a
        // success with code 1.
        server.backend().put("/android/moment/community", "{\"code\":1,\"data\":{\"id\":3,\"hasJoinCommunity\":true}}");
        server.backend().put("/android/moment/posts", "{\"code\":1,\"data\":{\"id\":92}}");
        Lecture lecture = new Lecture();
        lecture.id = 77;
        lecture.title = "行测冲刺讲座";
        Intent intent = Router.getInstance().buildIntent(RuntimeEnvironment.getApplication(),
                new RouteRequest.Builder().path("/moment/share/exam_lecture").param("lecture", lecture).build());
        ShareExamLectureActivity activity = Robolectric.buildActivity(ShareExamLectureActivity.class, intent)
                .setup().get();
        // The community arrives asynchronously, so the test waits for the field to be set before
        // it types or publishes.
        BackendRule.await(() -> activity.community != null);
        ViewGroup preview = activity.findViewById(R.id.special_content_container);
        assertEquals("行测冲刺讲座", ((TextView) preview.findViewById(R.id.lecture_title)).getText().toString());
        // Idling the main looper before and after the insert runs queued main-thread work, so the
        // edit has settled before the click.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.content)).getText().insert(0, "一起听");
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.title_bar_right).performClick();

        // Publishing ends with the screen finishing, so isFinishing marks the point after which
        // the POST can be read from the backend.
        BackendRule.await(activity::isFinishing);
        assertEquals(77, JsonParser.parseString(server.backend().requests().stream()
                .filter(r -> r.method.equals("POST")).findFirst().get().body).getAsJsonObject()
                .get("lectureId").getAsLong());
    }
}
