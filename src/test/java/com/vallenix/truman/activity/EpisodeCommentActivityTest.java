/*
 * Drives the comment screen against a BackendRule stub server. open starts the screen through
 * ActivityUtils as the comment list does, rate moves the rating bar with key presses and fills in
 * the text, and confirm presses the positive button of a dialog found by its class name. The tests
 * check what the stub holds at the comments path, the toast, and the result handed back. They also
 * check that a failed post keeps the screen open and that leaving it then asks first. setUp logs a
 * user in before each test; the returned comment's user id is checked as 7.
 */
package com.vallenix.truman.activity;

import static com.vallenix.truman.activity.Lessons.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.ui.RatingBar;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.truman.data.EpisodeComment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Rating and commenting a lesson: stars (sent doubled) and text go to the server, and the new
 * comment goes back to the screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class EpisodeCommentActivityTest {

    /**
     * Each test seeds this path with "[]" and afterwards reads back the list with the posted
     * comment added.
     */
    private static final String COMMENTS = "/android/sikao/episodes/33/comments";

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        FbRuntime.getInstance().setCurrentActivity(null);
        login();
    }

    /** Opened as the comment list's input and the end of a replay open it. */
    private static EpisodeCommentActivity open() {
        // A bare activity stands in for the comment list. The intent it starts for a result is
        // reused to build the comment screen, so the screen gets the same extras as in the app.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.toEpisodeComment(list, 33);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(EpisodeCommentActivity.class, intent).setup().get();
    }

    /** Rates as the user does, with the bar's keys. */
    private static void rate(EpisodeCommentActivity activity, float stars, String text) {
        RatingBar bar = activity.findViewById(R.id.score_bar);
        // Presses the right key until the score reaches the target, sending at most ten presses,
        // so a target the bar cannot reach cannot loop forever.
        for (int i = 0; i < 10 && bar.getScore() < stars; i++) {
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        ((EditText) activity.findViewById(R.id.comment_input)).setText(text);
    }

    private static void confirm(EpisodeCommentActivity activity, Class<?> dialog) {
        // Idling first runs the pending fragment transaction, so the dialog can be found; idling
        // after the click runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(dialog.getName());
        ((AlertDialog) fragment.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void starsAndTextArePostedAndTheCommentGoesBack() {
        server.backend().put(COMMENTS, "[]");
        EpisodeCommentActivity activity = open();
        // The send button stays disabled until a rating has been given.
        assertFalse(activity.findViewById(R.id.checked_right_view).isEnabled());

        rate(activity, 4, "讲得清楚");
        // The counter shows the four characters typed against the 140-character limit.
        assertEquals("4/140", ((TextView) activity.findViewById(R.id.comment_number)).getText().toString());
        assertTrue(activity.findViewById(R.id.checked_right_view).isEnabled());
        activity.findViewById(R.id.checked_right_view).performClick();
        // The post finishes off the main thread, so the test polls until the screen finishes,
        // which it does only after a successful post.
        BackendRule.await(activity::isFinishing);

        // Four stars are sent doubled, as a score of 8.0, together with the episode id from the
        // intent.
        assertEquals("[{\"episodeId\":33,\"comment\":\"讲得清楚\",\"score\":8.0}]", server.backend().get(COMMENTS));
        assertEquals(activity.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        EpisodeComment comment = shadow.getResultIntent().getParcelableExtra(EpisodeCommentActivity.KEY_COMMENT);
        // The comment handed back also carries the doubled score, so the list can show it without
        // reloading.
        assertEquals(8, comment.getScore());
        assertEquals(7, comment.getUserId());
        assertEquals("讲得清楚", comment.getComment());
    }

    @Test
    public void starsWithoutTextAreSentOnlyOnceTheUserAgrees() {
        server.backend().put(COMMENTS, "[]");
        EpisodeCommentActivity activity = open();
        // 2.5 stars with empty text.
        rate(activity, 2.5f, "");
        activity.findViewById(R.id.checked_right_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With empty text, the send button only opens NoCommentMessageDialog; nothing is posted
        // yet.
        assertEquals("[]", server.backend().get(COMMENTS));

        confirm(activity, EpisodeCommentActivity.NoCommentMessageDialog.class);
        BackendRule.await(activity::isFinishing);
        // The post goes out only after the user agrees, and 2.5 stars are sent doubled as 5.0.
        assertEquals("[{\"episodeId\":33,\"comment\":\"\",\"score\":5.0}]", server.backend().get(COMMENTS));
    }

    @Test
    public void refusedPostKeepsTheScreenAndBackAsksBeforeLeaving() {
        // Nothing is put at the comments path here, and the screen handles the server's answer as
        // a failed post.
        EpisodeCommentActivity activity = open();
        rate(activity, 3, "一般");
        activity.findViewById(R.id.checked_right_view).performClick();
        // Waits until the stub has seen the post, then idles so the failure is handled on the main
        // thread before the screen is checked.
        BackendRule.await(() -> server.backend().requests().stream().anyMatch(r -> r.path.equals(COMMENTS)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // Back with an unsent rating does not leave at once; it asks through NoSubmitDialog, and
        // agreeing finishes the screen with RESULT_CANCELED.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        confirm(activity, EpisodeCommentActivity.NoSubmitDialog.class);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
