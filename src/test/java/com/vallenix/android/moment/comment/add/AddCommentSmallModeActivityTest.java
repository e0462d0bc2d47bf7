/*
 * Covers the compact comment editor opened through CommentInputRouter from a host activity. The
 * tests send a comment, refuse blank or rejected text, return a draft on dismissal, hand off to
 * the full-screen editor and open the image picker. Each test goes through open, which replays the
 * host's recorded start intent into AddCommentSmallModeActivity. Every case therefore starts from
 * the same target: article 9, type 1, request id 31 and topic 4. Outcomes are checked through the
 * shadow result code and intent, the local broadcast, toasts and the POST recorded by the stubbed
 * backend.
 */
package com.vallenix.android.moment.comment.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.moment.R;
import com.vallenix.android.moment.comment.data.Comment;
import com.vallenix.android.pickimage.Image;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import unnamed.CommentInputRouter;

@RunWith(RobolectricTestRunner.class)
public class AddCommentSmallModeActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * A fresh host is built before each test, and open reads the host's next started activity, so
     * the host must not have started anything else first.
     */
    private Activity host;

    @Before
    public void setUp() {
        // Resets the current activity before the host is built, so an activity from an earlier
        // test is not kept as current.
        FbRuntime.getInstance().setCurrentActivity(null);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * As the article page opens it through CommentInputRouter (a comment on article 9).
     */
    private AddCommentSmallModeActivity open(List<Image> images, String draft) {
        // The sending test reads these arguments back: 9 as targetId, 1 as targetType, 31 as
        // reqId, article.detail as pageId and 4 as topicId. The 1995 becomes the request code and
        // true the preset forward checkbox.
        CommentInputRouter.open(host, 9L, 1, 31L, "写评论…", "article.detail", images, draft, 1995, 4, true);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // Checks that the router starts the editor for a result with the caller's request code
        // 1995.
        assertEquals(1995, started.requestCode);
        return Robolectric.buildActivity(AddCommentSmallModeActivity.class, started.intent).setup().get();
    }

    /**
     * Registers a receiver for ACTION_COMMENT_ADDED before the editor opens and returns the list
     * it fills. The list grows as broadcasts arrive, so it is read only after the screen has
     * finished.
     */
    private static List<Intent> commentBroadcasts() {
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(CommentNotifier.ACTION_COMMENT_ADDED));
        return received;
    }

    @Test
    public void sendsTheCommentAndReturnsIt() {
        server.backend().put("/android/moment/comments",
                "{\"code\":1,\"data\":{\"id\":55,\"targetId\":9,\"targetType\":1,\"comment\":\"说得好\"}}");
        List<Intent> broadcasts = commentBroadcasts();
        AddCommentSmallModeActivity activity = open(null, null);
        assertTrue(((CheckBox) activity.findViewById(R.id.add_forward)).isChecked());
        assertEquals("写评论…", String.valueOf(((EditText) activity.findViewById(R.id.content)).getHint()));

        ((EditText) activity.findViewById(R.id.content)).setText("说得好");
        activity.findViewById(R.id.submit).performClick();

        BackendRule.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Comment comment = (Comment) shadowOf(activity).getResultIntent().getSerializableExtra(Comment.class.getName());
        assertEquals(55, comment.getId());
        // Exactly one broadcast follows one successful send.
        assertEquals(1, broadcasts.size());
        Backend.Request request = server.backend().requests().stream()
                .filter(r -> r.method.equals("POST") && r.path.equals("/android/moment/comments")).findFirst().get();
        // The page id is sent in the query string rather than in the body.
        assertEquals("pageId=article.detail", request.query);
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        assertEquals("说得好", body.get("comment").getAsString());
        assertEquals(9, body.get("targetId").getAsLong());
        assertEquals(1, body.get("targetType").getAsInt());
        assertEquals(31, body.get("reqId").getAsLong());
        // No reply target was passed, so referCommentId comes out as -1.
        assertEquals(-1, body.get("referCommentId").getAsLong());
        assertEquals(4, body.get("topicId").getAsInt());
        assertTrue(body.get("addForward").getAsBoolean());
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        AddCommentSmallModeActivity activity = open(null, null);
        ((EditText) activity.findViewById(R.id.content)).setText("   ");

        // The text is only spaces, yet it counts as empty: the toast is shown, the editor stays
        // open and no POST is sent at all.
        activity.findViewById(R.id.submit).performClick();

        assertEquals("帖子不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(server.backend().requests().stream().noneMatch(r -> r.method.equals("POST")));
    }

    @Test
    public void aRefusedCommentSaysSoAndStays() {
        // A reply with code 0 is a refusal. The editor shows its own failure text 评论失败, not the
        // server's msg, and stays open.
        server.backend().put("/android/moment/comments", "{\"code\":0,\"msg\":\"内容违规\"}");
        AddCommentSmallModeActivity activity = open(null, null);
        ((EditText) activity.findViewById(R.id.content)).setText("说得好");

        activity.findViewById(R.id.submit).performClick();

        BackendRule.await(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backReturnsTheDraft() {
        Image picked = new Image();
        picked.setPath("/sdcard/a.jpg");
        List<Image> images = new ArrayList<>();
        images.add(picked);
        // Opens with one picked image and a draft, to check that both come back unchanged.
        AddCommentSmallModeActivity activity = open(images, "还没写完");
        assertEquals("还没写完", ((EditText) activity.findViewById(R.id.content)).getText().toString());
        ((CheckBox) activity.findViewById(R.id.add_forward)).setChecked(false);

        // Tapping the container dismisses the editor. The result code is 10001, and the result
        // intent carries the text, the unchecked forward flag and the picked images.
        activity.findViewById(R.id.container).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(10001, shadowOf(activity).getResultCode());
        Intent draft = shadowOf(activity).getResultIntent();
        assertEquals("还没写完", draft.getStringExtra("content"));
        assertFalse(draft.getBooleanExtra("addForward", true));
        // The images come back as a serializable list stored under Image's class name.
        List<?> returned = (List<?>) draft.getSerializableExtra(Image.class.getName());
        assertEquals("/sdcard/a.jpg", ((Image) returned.get(0)).getPath());
    }

    @Test
    public void fullScreenMovesTheDraftToTheLargeEditorAndPassesItsResultOn() {
        AddCommentSmallModeActivity activity = open(null, null);
        ((EditText) activity.findViewById(R.id.content)).setText("长评论");

        // Full screen starts the large editor for a result with the same request code 1995, and
        // the draft text and the target 9 move across.
        activity.findViewById(R.id.full_screen).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1995, started.requestCode);
        assertEquals(AddCommentLargeModeActivity.class.getName(), started.intent.getComponent().getClassName());
        AddCommentLargeModeActivity large = Robolectric.buildActivity(AddCommentLargeModeActivity.class,
                started.intent).setup().get();
        assertEquals("长评论", ((EditText) large.findViewById(R.id.content)).getText().toString());
        assertEquals(9, large.targetId);

        Intent result = new Intent().putExtra("content", "长评论");
        // When result 10001 is fed back from the large editor, the small editor finishes with that
        // same code and passes the outcome on to its own caller.
        shadowOf(activity).receiveResult(started.intent, 10001, result);

        assertTrue(activity.isFinishing());
        assertEquals(10001, shadowOf(activity).getResultCode());
    }

    @Test
    public void choosePicturesOpensThePickerWithTheCurrentOnes() {
        AddCommentSmallModeActivity activity = open(null, null);

        activity.findViewById(R.id.choose_pic).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // With no images picked, the picker is started for request 1901 and asked for up to 3
        // images.
        assertEquals(1901, started.requestCode);
        assertEquals("3", String.valueOf(started.intent.getExtras().get("maxImagesCount")));
    }
}
