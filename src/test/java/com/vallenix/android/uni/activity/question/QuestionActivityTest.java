/*
 * Exercises QuestionActivity through the ActivityUtils entry points: a bare activity calls one of
 * them, and the intent it started is replayed into a real QuestionActivity against a stubbed
 * backend. Helpers read the shown texts, the checked options and dialog fragments found by their
 * class-name tags. updates() gathers the JSON bodies POSTed to the exercise's incr path, so tests
 * can check each answer's value, question id, seconds and status. The three tests cover a newly
 * created practice through to submit, a resumed one left midway, and a failed load followed by a
 * retry.
 */
package com.vallenix.android.uni.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.util.ActivityUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The practice screen as home opens it: the exercise is created from the form, or loaded by its
 * id, answered question by question, and submitted from the answer card, after which its report
 * opens.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    /**
     * Question 101 is type 1 and 102 is type 2; the resume test shows that type 1 keeps one
     * checked option while type 2 lets several stay checked.
     */
    private static final String QUESTIONS = "[{\"id\":101,\"type\":1,\"content\":\"Q1\",\"options\":[\"a\",\"b\",\"c\"]},"
            + "{\"id\":102,\"type\":2,\"content\":\"Q2\",\"options\":[\"x\",\"y\",\"z\"]}]";

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void noScreenInFront() {
        // Clears the activity FbRuntime holds as current, so no screen from an earlier test counts
        // as the one in front.
        FbRuntime.getInstance().setCurrentActivity(null);
        server.backend().put("/android/sikao/courses/1/questions", QUESTIONS);
        // Answer updates are accepted with an empty array; updates() reads their bodies from the
        // recorded requests, not from this reply.
        server.backend().put("/android/sikao/courses/1/exercises/5/incr", "[]");
    }

    private static Activity home() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static QuestionActivity start(Activity home) {
        // Takes the next started intent, so it must follow exactly one ActivityUtils call on that
        // home. It does not wait for loading, which lets the failed-load test use it.
        Intent started = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(QuestionActivity.class, started).setup().get();
    }

    private static QuestionActivity open(Activity home) {
        QuestionActivity activity = start(home);
        // The question container is shown only once the exercise and its questions have loaded.
        BackendRule.await(() -> activity.findViewById(R.id.container_question).isShown());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Index is 0-based and matches the option letter, so index 1 shows "B. b".
     */
    private static CheckedTextView option(Activity activity, int index) {
        return (CheckedTextView) ((ViewGroup) activity.findViewById(R.id.container_options)).getChildAt(index);
    }

    /**
     * Returns the positions of the checked options in view order; for example, options A and C
     * checked give [0, 2].
     */
    private static List<Integer> checked(Activity activity) {
        List<Integer> checked = new ArrayList<Integer>();
        ViewGroup options = activity.findViewById(R.id.container_options);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((CheckedTextView) options.getChildAt(i)).isChecked()) {
                checked.add(i);
            }
        }
        return checked;
    }

    private static AlertDialog dialog(QuestionActivity activity, Class<?> type) {
        // Pending fragment transactions run on the main looper, so it is idled before the lookup.
        // The result is null when no dialog of that type is shown.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    /**
     * The bodies of the incremental updates the server received.
     */
    private List<JsonObject> updates() {
        // Requests are kept in the order sent, so the last element is the newest update.
        List<JsonObject> bodies = new ArrayList<JsonObject>();
        for (Backend.Request r : server.backend().requests()) {
            if (r.method.equals("POST") && r.path.equals("/android/sikao/courses/1/exercises/5/incr")) {
                bodies.add(JsonParser.parseString(r.body).getAsJsonObject());
            }
        }
        return bodies;
    }

    /**
     * Matches on questionIndex, not on array position, because a body need not list every
     * question. Returns null when the index is absent.
     */
    private static JsonObject answer(JsonObject update, int index) {
        JsonArray answers = update.getAsJsonArray("userAnswers");
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).getAsJsonObject().get("questionIndex").getAsInt() == index) {
                return answers.get(i).getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void quickPracticeIsCreatedAnsweredAndSubmittedToItsReport() {
        // Creating the exercise answers with id 5 and two question ids, which gives the "1 / 2"
        // label.
        server.backend().put("/android/sikao/courses/1/exercises",
                "{\"id\":5,\"status\":0,\"sheet\":{\"id\":9,\"name\":\"快速练习\",\"questionIds\":[101,102]}}");
        Activity home = home();
        ActivityUtils.toQuickQuestion(home, 1);
        QuestionActivity activity = open(home);

        // The create is the first request the backend records, sent with form field type "1".
        Backend.Request create = server.backend().requests().get(0);
        assertEquals("/android/sikao/courses/1/exercises", create.path);
        assertEquals("1", create.form().get("type"));
        assertEquals("1 / 2", text(activity, R.id.text_question_index));
        assertEquals("Q1", text(activity, R.id.text_question_content));
        assertEquals("B. b", option(activity, 1).getText().toString());

        option(activity, 1).performClick();
        assertEquals(1, (int) checked(activity).get(0));
        // the clock counts the seconds on the question, and stands still while paused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Tapping the clock pauses it. The 5 seconds idled while the dialog is open are not
        // counted, so after resuming it reads the 3 seconds spent before the pause.
        activity.findViewById(R.id.text_time).performClick();
        AlertDialog pause = dialog(activity, QuestionActivity.PauseDialog.class);
        assertEquals("计时已暂停，休息一下", shadowOf(pause).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        pause.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:03", text(activity, R.id.text_time));
        // moving on sends the answer with its time
        activity.findViewById(R.id.btn_next).performClick();
        // Moving on posts asynchronously, so the body is read only once it has arrived.
        BackendRule.await(() -> updates().size() == 1);
        // Updates sent while answering carry status 0; the submit from the answer card carries 1.
        assertEquals(0, updates().get(0).get("status").getAsInt());
        assertEquals("1", answer(updates().get(0), 0).get("answer").getAsString());
        assertEquals(101, answer(updates().get(0), 0).get("questionId").getAsInt());
        assertEquals(3, answer(updates().get(0), 0).get("time").getAsInt());

        assertEquals("Q2", text(activity, R.id.text_question_content));
        // On the last question the next button is labelled as the answer card and opens that
        // dialog instead of moving on.
        assertEquals("答题卡", text(activity, R.id.btn_next));
        option(activity, 2).performClick();
        activity.findViewById(R.id.btn_next).performClick();
        AlertDialog card = dialog(activity, QuestionActivity.AnswerCardDialog.class);
        // The list sits somewhere inside the dialog's window, so it is found by a depth-first
        // search of the decor view.
        ListView list = findList((ViewGroup) card.getWindow().getDecorView());
        assertEquals("第 1 题　已答", list.getAdapter().getItem(0));
        assertEquals("第 2 题　已答", list.getAdapter().getItem(1));

        // Confirming the card submits the exercise; the activity finishes and opens the report.
        card.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BackendRule.await(activity::isFinishing);
        // The submit is the newest update, so it is taken from the end of the list.
        JsonObject submit = updates().get(updates().size() - 1);
        assertEquals(1, submit.get("status").getAsInt());
        assertEquals("2", answer(submit, 1).get("answer").getAsString());
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(1, report.getIntExtra("course_id", 0));
        assertEquals(5, report.getIntExtra("exerciseId", 0));
        assertTrue(report.getBooleanExtra("from_exercise", false));
    }

    /**
     * Depth-first search in child order; returns the first ListView found, or null if the tree has
     * none.
     */
    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ListView) {
                return (ListView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                ListView found = findList((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void resumedExerciseSingleChoiceReplacesOtherChoicesToggleAndLeavingKeepsTheAnswers() {
        // Question 0 is already answered "0" with 12 seconds, so the screen resumes at question 2
        // of 2.
        server.backend().put("/android/sikao/courses/1/exercises/5", "{\"id\":5,\"status\":0,"
                + "\"sheet\":{\"id\":9,\"questionIds\":[101,102]},"
                + "\"userAnswers\":[{\"questionId\":101,\"questionIndex\":0,\"answer\":\"0\",\"time\":12}]}");
        Activity home = home();
        ActivityUtils.toQuestion(home, 1, 5);
        QuestionActivity activity = open(home);

        // it goes on at the first question not answered yet
        assertEquals("2 / 2", text(activity, R.id.text_question_index));
        // Q2 is type 2: clicking A then C keeps both checked, and clicking A again unchecks it.
        option(activity, 0).performClick();
        option(activity, 2).performClick();
        assertEquals(List.of(0, 2), checked(activity));
        option(activity, 0).performClick();
        assertEquals(List.of(2), checked(activity));

        // Going back restores Q1's loaded answer. Q1 is type 1, so checking C replaces A.
        activity.findViewById(R.id.btn_prev).performClick();
        assertEquals("Q1", text(activity, R.id.text_question_content));
        assertEquals(List.of(0), checked(activity));
        option(activity, 2).performClick();
        assertEquals(List.of(2), checked(activity));

        // leaving asks first; confirmed, the answers not sent yet go to the server
        activity.onBackPressed();
        // Back does not finish at once; it shows the exit dialog first.
        assertFalse(activity.isFinishing());
        dialog(activity, QuestionActivity.ExitDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for both the finish and a second update. The second update carries Q1's changed
        // answer.
        BackendRule.await(() -> activity.isFinishing() && updates().size() == 2);
        JsonObject last = updates().get(1);
        assertEquals(0, last.get("status").getAsInt());
        assertEquals("2", answer(last, 0).get("answer").getAsString());
        // No looper time passed on Q1, so its time stays at the 12 seconds it was loaded with.
        assertEquals(12, answer(last, 0).get("time").getAsInt());
        // Leaving through the exit dialog opens no report.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void submittedExerciseOpensItsReportAndAFailedLoadOffersARetry() {
        Activity home = home();
        ActivityUtils.toQuestion(home, 1, 5);
        // Uses start rather than open because, with no stub for exercises/5, the load fails and
        // the question container never shows.
        QuestionActivity failed = start(home);
        BackendRule.await(() -> text(failed, R.id.text_load_tip).equals("加载失败，点击重试"));

        // The stub is added only after the failure. Status 1 makes the retried load go straight to
        // the report, with from_exercise false.
        server.backend().put("/android/sikao/courses/1/exercises/5",
                "{\"id\":5,\"status\":1,\"sheet\":{\"id\":9,\"questionIds\":[101,102]}}");
        failed.findViewById(R.id.text_load_tip).performClick();
        BackendRule.await(failed::isFinishing);
        Intent report = shadowOf(failed).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(5, report.getIntExtra("exerciseId", 0));
        assertFalse(report.getBooleanExtra("from_exercise", true));
    }
}
