/*
 * Drives the live lesson screen end to end. Each test puts lesson 31's document on the backend,
 * starts the screen from the Intent the app's navigation helper builds, and waits until ShadowLive
 * reports a room and the init dialog has gone. Room events are then pushed into the screen by
 * calling the engine's registered callback through reflection. Outcomes are read from ShadowLive's
 * recorded messages and mic queue, from dialog fragments found by class-name tag, and from the
 * next started activity. setUp resets ShadowLive before each test so latest() belongs to that
 * test.
 */
package com.vallenix.truman.activity;

import static com.vallenix.truman.activity.Lessons.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.truman.activity.base.VideoActivity;
import com.vallenix.truman.engine.Callback;
import com.vallenix.truman.engine.ShadowLive;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * A live class: the lesson's ticket from the server lets the user into the room (the engine is a
 * stand-in), chat goes through the room, and the class end leads to rating the lesson.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    /**
     * The id 31 here must match the id open passes to toLive and the id in the episode documents.
     */
    private static final String EPISODE = "/android/sikao/episodes/31";

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        // Clears the activity kept from an earlier test.
        FbRuntime.getInstance().setCurrentActivity(null);
        ShadowLive.reset();
        login();
        // The assistant list holds 5, the same user id as the sender of the one message in the
        // latest-messages document.
        server.backend().put(EPISODE + "/assistants", "[5]");
        server.backend().put("/android/sikao/messages/latest", "[{\"id\":3,\"userId\":5,\"content\":\"欢迎来上课\"}]");
        server.backend().put("/android/users", "[]");
    }

    /** Opened as a live row of a lecture's lesson list opens it. */
    private static LiveActivity open() {
        // A blank activity serves as the caller only so that toLive's real Intent, with its
        // extras, can be captured.
        Activity lessons = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.toLive(lessons, 31);
        Intent intent = shadowOf(lessons).getNextStartedActivity();
        return Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
    }

    private static Dialog dialog(LiveActivity activity, Class<?> type) {
        // Idling first lets pending fragment transactions commit, so a dialog that was just shown
        // is found; null means no fragment exists under that tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
        return fragment == null ? null : fragment.getDialog();
    }

    private static LiveActivity entered() {
        LiveActivity activity = open();
        // Both conditions are needed: the room must exist and the init dialog must have been
        // dismissed.
        BackendRule.await(() -> ShadowLive.latest() != null && dialog(activity, VideoActivity.InitDialog.class) == null);
        return activity;
    }

    /** The room's other side sends an event to the screen through the engine's callback. */
    private static void roomSends(String event, ReflectionHelpers.ClassParameter<?>... args) {
        // Reads the private callback field of the latest room and invokes the named Callback
        // method on it; the name and argument types must match a method of Callback or reflection
        // fails.
        ReflectionHelpers.callInstanceMethod(Callback.class, ReflectionHelpers.getField(ShadowLive.latest(), "callback"), event, args);
    }

    @Test
    public void ticketedLessonEntersTheRoomAndChatGoesThroughIt() {
        // The ticket field, even when empty, is what lets the screen enter the room.
        server.backend().put(EPISODE, episode(31, "正在直播", 1, ",\"ticket\":{}"));
        LiveActivity activity = entered();
        assertNotNull(ShadowLive.latest().getTicket());
        BackendRule.await(() -> shows(activity.getWindow().getDecorView(), "欢迎来上课"));
        // The history request must carry roomId=1 in its query.
        assertTrue(server.backend().requests().stream()
                .anyMatch(r -> r.path.equals("/android/sikao/messages/latest") && r.query.contains("roomId=1")));

        EditText input = activity.findViewById(R.id.chat_input);
        input.setText("老师好");
        activity.findViewById(R.id.chat_send_btn).performClick();
        // The typed text reaches the room, and the input is cleared after sending.
        assertEquals("老师好", ShadowLive.latest().getSentMessages().get(0));
        assertEquals("", input.getText().toString());
        BackendRule.await(() -> shows(activity.getWindow().getDecorView(), "老师好"));
    }

    @Test
    public void shortChatHistoryOffersNoMoreToLoad() {
        server.backend().put(EPISODE, episode(31, "正在直播", 1, ",\"ticket\":{}"));
        LiveActivity activity = entered();
        BackendRule.await(() -> shows(activity.getWindow().getDecorView(), "欢迎来上课"));
        // With a single message returned, the load-more bar ends up hidden.
        BackendRule.await(() -> activity.findViewById(R.id.message_load_more_container).getVisibility() == View.GONE);
    }

    @Test
    public void micApplicationGoesToTheRoomAndATapWithdrawsIt() {
        server.backend().put(EPISODE, episode(31, "正在直播", 1, ",\"ticket\":{}"));
        LiveActivity activity = entered();
        View mic = activity.findViewById(R.id.chat_mic_port);
        assertEquals(View.VISIBLE, mic.getVisibility());

        // The first tap queues an application and the second withdraws it; idling after each tap
        // lets the posted work run.
        mic.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLive.latest().getMicQueue().size());
        mic.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLive.latest().getMicQueue().isEmpty());
    }

    @Test
    public void classEndLeadsToRatingTheLesson() {
        server.backend().put(EPISODE, episode(31, "正在直播", 1, ",\"ticket\":{}"));
        LiveActivity activity = entered();
        // onEndClass takes no arguments.
        roomSends("onEndClass");
        shadowOf(Looper.getMainLooper()).idle();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(EpisodeCommentActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(31, rate.getIntExtra("episode.id", 0));
        // The rating screen gets the lesson id and the live screen finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lessonWithoutATicketNeverReachesTheRoom() {
        // The document has no ticket field at all, so the init-fail dialog appears and no room is
        // created.
        server.backend().put(EPISODE, episode(31, "正在直播", 1, ""));
        LiveActivity activity = open();
        BackendRule.await(() -> dialog(activity, VideoActivity.InitFailDialog.class) != null);
        assertNull(ShadowLive.latest());

        ((AlertDialog) dialog(activity, VideoActivity.InitFailDialog.class)).getButton(AlertDialog.BUTTON_POSITIVE)
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userSignedInElsewhereIsToldAndLeaves() {
        server.backend().put(EPISODE, episode(31, "正在直播", 1, ",\"ticket\":{}"));
        LiveActivity activity = entered();

        // Error code 409 from the room shows the kicked dialog, and its positive button closes the
        // screen.
        roomSends("onError", ReflectionHelpers.ClassParameter.from(int.class, 409));
        AlertDialog kicked = (AlertDialog) dialog(activity, VideoActivity.KickedErrorAlertDialog.class);
        assertNotNull(kicked);
        kicked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
