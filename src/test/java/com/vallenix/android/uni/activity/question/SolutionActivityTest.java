/*
 * Opens SolutionActivity from an intent built by ActivityUtils.toSolution, against an exercise
 * whose first question was answered right, second wrong and third not at all. In MODE_ALL it
 * starts at the chosen question, pages with prev and next, and its more menu starts note editing
 * for result. In MODE_WRONG, paging and the answer card cover only the two questions not answered
 * right, while the index label still counts the whole sheet.
 */
package com.vallenix.android.uni.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.vallenix.android.uni.fragment.dialog.QuestionMoreDialogFragment;
import com.vallenix.android.uni.util.ActivityUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The solutions of a submitted exercise, as its report opens them: all from a chosen question, or
 * only the questions not answered right; the more menu leads to a note on the question.
 */
@RunWith(RobolectricTestRunner.class)
public class SolutionActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void submittedExercise() {
        FbRuntime.getInstance().setCurrentActivity(null);
        // the first answered right, the second wrong, the third not answered
        server.backend().put("/android/sikao/courses/1/exercises/5", "{\"id\":5,\"status\":1,"
                + "\"sheet\":{\"id\":9,\"questionIds\":[101,102,103]},"
                + "\"userAnswers\":[{\"questionId\":101,\"questionIndex\":0,\"answer\":\"1\"},"
                + "{\"questionId\":102,\"questionIndex\":1,\"answer\":\"0\"}]}");
        // Answers are 0-based option indexes, and letters map A = 0. So Q2's correct "0,2" shows
        // as "AC" and its user answer "0" shows as "A"; Q1's "1" matches its user answer.
        server.backend().put("/android/sikao/courses/1/exercises/5/solutions", "["
                + "{\"id\":101,\"type\":1,\"content\":\"Q1\",\"options\":[\"a\",\"b\"],\"correctAnswer\":\"1\",\"solution\":\"S1\"},"
                + "{\"id\":102,\"type\":2,\"content\":\"Q2\",\"options\":[\"x\",\"y\",\"z\"],\"correctAnswer\":\"0,2\",\"solution\":\"S2\"},"
                + "{\"id\":103,\"type\":1,\"content\":\"Q3\",\"options\":[\"p\",\"q\",\"r\"],\"correctAnswer\":\"2\",\"solution\":\"S3\"}]");
    }

    /**
     * The arguments are course 1, exercise 5, the start index, the mode and a from value of 2. The
     * solution container shows only after the solutions have loaded.
     */
    private static SolutionActivity open(int questionIndex, int mode) {
        Activity report = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.toSolution(report, 1, 5, questionIndex, mode, 2);
        Intent started = shadowOf(report).getNextStartedActivity();
        SolutionActivity activity = Robolectric.buildActivity(SolutionActivity.class, started).setup().get();
        BackendRule.await(() -> activity.findViewById(R.id.container_solution).isShown());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog(SolutionActivity activity, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(type.getName())).getDialog();
    }

    @Test
    public void allSolutionsFromTheChosenQuestionAndANoteThroughTheMoreMenu() {
        SolutionActivity activity = open(1, SolutionActivity.MODE_ALL);

        // Start index 1 is the second question, shown 1-based as "2 / 3".
        assertEquals("2 / 3", text(activity, R.id.text_solution_index));
        assertEquals("Q2", text(activity, R.id.text_solution_content));
        assertEquals("正确答案 AC，你的答案 A", text(activity, R.id.text_solution_answer));
        assertEquals("S2", text(activity, R.id.text_solution_explanation));
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.container_solution_options)).getChildCount());
        activity.findViewById(R.id.btn_prev).performClick();
        assertEquals("Q1", text(activity, R.id.text_solution_content));
        // Q1 is the first question, so prev is disabled there.
        assertFalse(activity.findViewById(R.id.btn_prev).isEnabled());

        activity.findViewById(R.id.text_more).performClick();
        AlertDialog more = dialog(activity, QuestionMoreDialogFragment.class);
        // The more menu's title uses the current question's 1-based number. Item 0 starts
        // NoteEditActivity for result with request code 12 and that question's id, 101.
        assertEquals("第 1 题", shadowOf(more).getTitle().toString());
        shadowOf(more).clickOnItem(0);
        ShadowActivity.IntentForResult note = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NoteEditActivity.class.getName(), note.intent.getComponent().getClassName());
        assertEquals(12, note.requestCode);
        assertEquals(1, note.intent.getIntExtra("course_id", 0));
        assertEquals(101, note.intent.getIntExtra("questionId", 0));
    }

    @Test
    public void wrongModeShowsOnlyTheQuestionsNotAnsweredRight() {
        // Q1 was answered right and is skipped, so MODE_WRONG with index 0 opens on Q2 ("2 / 3"),
        // and the label keeps the sheet's numbering.
        SolutionActivity activity = open(0, SolutionActivity.MODE_WRONG);

        assertEquals("2 / 3", text(activity, R.id.text_solution_index));
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("3 / 3", text(activity, R.id.text_solution_index));
        // Q3 has no user answer, shown as "未作答"; it is the last wrong question, so next is
        // disabled.
        assertEquals("正确答案 C，你的答案 未作答", text(activity, R.id.text_solution_answer));
        assertFalse(activity.findViewById(R.id.btn_next).isEnabled());

        activity.findViewById(R.id.text_answercard).performClick();
        AlertDialog card = dialog(activity, SolutionActivity.AnswerCardDialog.class);
        // The card lists only the two questions not answered right; clicking its first item jumps
        // back to Q2.
        assertEquals(2, card.getListView().getCount());
        assertEquals("第 2 题　答错", card.getListView().getItemAtPosition(0));
        assertEquals("第 3 题　未答", card.getListView().getItemAtPosition(1));
        shadowOf(card).clickOnItem(0);
        assertEquals("Q2", text(activity, R.id.text_solution_content));
    }
}
