/*
 * Robolectric tests of the homework practice screen, run against the fake backend held by
 * BackendRule. Each test uses a bare Activity as the caller and lets an ActivityUtils helper build
 * the launch intent. The recorded intent is then used by hand to start HomeworkQuestionActivity.
 * The first test seeds the create, questions and incr paths, answers the only question and
 * confirms hand-in through the answer card dialog, then checks the extras that open the report.
 * The second test starts the screen from an intent built for the plain question screen and expects
 * the screen to close with a toast before any request is sent.
 */
package com.vallenix.android.uni.feature.homework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.util.ActivityUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * A homework done as practice, as its list opens it: the exercise is made from the homework's
 * sheet and, once handed in, the homework's report opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkQuestionActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void noScreenInFront() {
        // FbRuntime is reached through a shared instance, so its current activity is reset before
        // each test and no screen from an earlier test is taken as the one in front.
        FbRuntime.getInstance().setCurrentActivity(null);
    }

    @Test
    public void homeworkSheetIsPractisedAndHandedInToTheHomeworkReport() {
        // Exercise 401, with status 0, over sheet 61, which holds the single question id 1 that
        // the next path serves.
        server.backend().put("/android/sikao/courses/3/exercises",
                "{\"id\":401,\"status\":0,\"sheet\":{\"id\":61,\"name\":\"第一讲\",\"questionIds\":[1]}}");
        server.backend().put("/android/sikao/courses/3/questions",
                "[{\"id\":1,\"type\":1,\"content\":\"Q1\",\"options\":[\"a\",\"b\"]}]");
        server.backend().put("/android/sikao/courses/3/exercises/401/incr", "[]");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Course 3, a homework form for sheet 61, homework 31 and 11. The assertions below expect
        // type 11 and sheetId 61 in the create request, and 31 and 11 again as the report's
        // id.homework and from extras.
        ActivityUtils.toHomeworkQuestion(list, 3, CreateExerciseApi.CreateExerciseForm.genHomeworkForm(61), 31L, 11);
        // Under Robolectric the caller only records the intent, so the screen is built from it
        // here.
        Intent started = shadowOf(list).getNextStartedActivity();
        HomeworkQuestionActivity activity = Robolectric.buildActivity(HomeworkQuestionActivity.class, started).setup().get();
        // Loading runs off the main thread, so the test waits until the question container is
        // shown.
        BackendRule.await(() -> activity.findViewById(R.id.container_question).isShown());

        // The first recorded request is the one that creates the exercise.
        Backend.Request create = server.backend().requests().get(0);
        assertEquals("11", create.form().get("type"));
        assertEquals("61", create.form().get("sheetId"));
        assertEquals("Q1", ((TextView) activity.findViewById(R.id.text_question_content)).getText().toString());
        ((ViewGroup) activity.findViewById(R.id.container_options)).getChildAt(0).performClick();
        // With the first option chosen, pressing next on the only question leads to the answer
        // card dialog, whose fragment is tagged with its class name.
        activity.findViewById(R.id.btn_next).performClick();
        // Runs the pending fragment transaction so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(QuestionActivity.AnswerCardDialog.class.getName())).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Hand-in runs asynchronously and ends by finishing the screen.
        BackendRule.await(activity::isFinishing);

        // The path was seeded with [], so a status of 1 here can only come from the hand-in the
        // screen sent.
        assertTrue(server.backend().get("/android/sikao/courses/3/exercises/401/incr").contains("\"status\":1"));
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeworkReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(31L, report.getLongExtra("id.homework", 0));
        assertEquals(401, report.getIntExtra("exerciseId", 0));
        assertEquals(3, report.getIntExtra("course_id", 0));
        assertEquals(11, report.getIntExtra("from", 0));
        assertTrue(report.getBooleanExtra("from_exercise", false));
    }

    @Test
    public void withoutItsHomeworkTheScreenCloses() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.toQuestion(list, 3, 401);
        // setClass points an intent made for the question screen, course 3 and exercise 401, at
        // this screen, so it carries no homework extras.
        Intent started = shadowOf(list).getNextStartedActivity().setClass(list, HomeworkQuestionActivity.class);
        HomeworkQuestionActivity activity = Robolectric.buildActivity(HomeworkQuestionActivity.class, started).setup().get();

        // The screen rejects the intent during setup itself.
        assertTrue(activity.isFinishing());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        // Pending main-thread work is run first, so any request the screen had queued would now be
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.backend().requests().isEmpty());
    }
}
