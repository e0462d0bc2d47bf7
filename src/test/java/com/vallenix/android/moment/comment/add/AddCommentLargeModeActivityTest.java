/*
 * Exercises the full-screen comment editor as the small editor would open it.
 * CommentPageLauncher.openLargeMode starts the editor for a result from a plain host activity, and
 * the recorded intent is replayed into AddCommentLargeModeActivity. The test appends to the
 * pre-filled draft and sends from the title bar. It then checks the RESULT_OK intent that carries
 * the returned Comment, and the JSON body of the POST sent to the comments endpoint.
 */
package com.vallenix.android.moment.comment.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.moment.R;
import com.vallenix.android.moment.comment.data.Comment;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;
import unnamed.CommentPageLauncher;

@RunWith(RobolectricTestRunner.class)
public class AddCommentLargeModeActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        FbRuntime.getInstance().setCurrentActivity(null);
    }

    @Test
    public void theTitleBarSendsTheReply() {
        // The stub answers with comment id 56, and that id must come back in the result intent.
        server.backend().put("/android/moment/comments",
                "{\"code\":1,\"data\":{\"id\":56,\"targetId\":70,\"targetType\":2,\"comment\":\"同意\"}}");
        // A bare host activity is enough to record the startActivityForResult call made by the
        // launcher.
        Activity small = Robolectric.buildActivity(Activity.class).setup().get();
        // As the small editor opens it, replying to comment 70.
        CommentPageLauncher.openLargeMode(small, 70L, 2, -1L, "回复：小王", "article.detail", new ArrayList<>(),
                "同", 70L, 1995, 0, false);
        ShadowActivity.IntentForResult started = shadowOf(small).getNextStartedActivityForResult();
        AddCommentLargeModeActivity activity = Robolectric.buildActivity(AddCommentLargeModeActivity.class,
                started.intent).setup().get();
        EditText content = activity.findViewById(R.id.content);
        assertEquals("回复：小王", String.valueOf(content.getHint()));
        // The draft passed to the launcher was 同, so appending 意 makes the sent comment 同意.
        content.append("意");

        activity.findViewById(R.id.title_bar_right).performClick();

        BackendRule.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(56, ((Comment) shadowOf(activity).getResultIntent()
                .getSerializableExtra(Comment.class.getName())).getId());
        Backend.Request request = server.backend().requests().stream()
                .filter(r -> r.method.equals("POST")).findFirst().get();
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        assertEquals("同意", body.get("comment").getAsString());
        // The 70L passed as the reply target comes back as referCommentId, and the 2 as
        // targetType.
        assertEquals(70, body.get("referCommentId").getAsLong());
        assertEquals(2, body.get("targetType").getAsInt());
        // The launcher was called with false as its last argument, and addForward is false in the
        // body to match.
        assertTrue(!body.get("addForward").getAsBoolean());
    }
}
