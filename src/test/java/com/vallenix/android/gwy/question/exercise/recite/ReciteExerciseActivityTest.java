/*
 * Drives a recite exercise page from load to answer. The exercise stub names two question ids and
 * the solutions stub supplies their content, so the page first shows question 11 with its position
 * but without its solution. Clicking the first option reveals the correct and chosen answers along
 * with the solution and its source, and sends an answer for question 11 to the exercise's incr
 * path. texts and find walk the view tree to read what is shown and to reach the option panel
 * without relying on layout ids.
 */
package com.vallenix.android.gwy.question.exercise.recite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.question.common.view.OptionPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * A recite exercise's question page: the question with its options, then, once answered, the
 * solution, and the answer goes to the exercise.
 */
@RunWith(RobolectricTestRunner.class)
public class ReciteExerciseActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void showsTheQuestionThenItsSolutionOnceAnswered() {
        // The two ids in the sheet produce the 1 / 2 position shown for the first question.
        server.backend().put("/android/xingce/exercises/5", "{\"id\":5,\"sheet\":{\"questionIds\":[11,12]}}");
        // The correct choice is index 1, so the first option, index 0, is the wrong answer the
        // test picks. Question 12 is a bare entry that only counts toward the total.
        server.backend().put("/android/xingce/solutions", "[{\"id\":11,\"type\":1,\"content\":\"哪个是甲\","
                + "\"accessories\":[{\"type\":101,\"options\":[\"乙\",\"甲\"]}],\"correctAnswer\":{\"type\":201,"
                + "\"choice\":\"1\"},\"solution\":\"甲在第二项\",\"source\":\"2020年真题\"},{\"id\":12,\"type\":1}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReciteExerciseActivity.class)
                .putExtra("tiCourse", "xingce").putExtra("exerciseId", 5L);
        View page = Robolectric.buildActivity(ReciteExerciseActivity.class, intent).setup().get()
                .findViewById(android.R.id.content);

        BackendRule.await(() -> texts(page).contains("哪个是甲"));
        assertTrue(texts(page), texts(page).contains("1 / 2"));
        // Before any answer, the solution text must stay hidden.
        assertFalse(texts(page).contains("甲在第二项"));

        OptionPanel options = find(page, OptionPanel.class);
        options.getChildAt(0).performClick();
        // Idling the main looper runs the work posted by the click before the page is read again.
        shadowOf(Looper.getMainLooper()).idle();

        String shown = texts(page);
        // Choice indexes read as letters, 0 as A and 1 as B, so the correct choice 1 shows as B
        // and the clicked index 0 shows as A.
        assertTrue(shown, shown.contains("正确答案 B，你的答案 A"));
        assertTrue(shown, shown.contains("甲在第二项") && shown.contains("2020年真题"));
        BackendRule.await(() -> sentAnswer() != null);
        // The posted body carries the clicked index 0 as a string choice for question 11.
        assertTrue(sentAnswer(), sentAnswer().contains("\"questionId\":11") && sentAnswer().contains("\"choice\":\"0\""));
    }

    /**
     * Returns the body of the first recorded request to the incr path, or null while there is
     * none.
     */
    private String sentAnswer() {
        for (Backend.Request request : server.backend().requests()) {
            if (request.path.equals("/android/xingce/exercises/5/incr")) {
                return request.body;
            }
        }
        return null;
    }

    /**
     * Joins the text of every visible TextView under the view, one per line, depth first. A view
     * that is not VISIBLE drops its whole subtree, so hidden solution text never matches.
     */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        // Putting the instanceof check in the loop condition ends the loop at once for a view that
        // is not a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Searches depth first and returns the first view that is an instance of the type, the start
     * view included, or null if none is.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
