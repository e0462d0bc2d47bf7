/*
 * Serves one paper and its two questions from the stubbed backend, opens ExerciseActivity on them
 * through intent extras, waits for the clock to show the paper's full time and then advances the
 * main looper by one second to see it tick.
 */
package com.vallenix.android.module.zixi.room.exercise;

import static com.vallenix.android.gwy.question.exercise.recite.ReciteExerciseActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.BackendRule;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ExerciseActivity;
import unnamed.R;

/**
 * A study room's exercise: its first question, and its clock counting down the paper's time.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseFragmentTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void showsTheFirstQuestionAndCountsDown() {
        // The paper's time of 1800 seconds is 30 minutes, which is why the clock is expected to
        // start at 30:00.
        server.backend().put("/android/xingce/exercises/7", "{\"id\":7,\"sheet\":{\"type\":115,\"time\":1800,"
                + "\"questionIds\":[21,22]}}");
        server.backend().put("/android/xingce/questions", "[{\"id\":21,\"type\":1,\"content\":\"第一题题干\","
                + "\"accessories\":[{\"type\":101,\"options\":[\"甲\",\"乙\"]}]},{\"id\":22,\"type\":1,\"content\":\"第二题\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class)
                .putExtra("tikuPrefix", "xingce").putExtra("tikuExerciseId", 7L);
        ExerciseActivity activity = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
        TextView time = activity.findViewById(R.id.question_bar_time_text);

        BackendRule.await(() -> "30:00".equals(time.getText().toString()));
        View page = activity.findViewById(R.id.view_pager);
        // 1 / 2 counts the first of the paper's two question ids. The list from texts(page) is
        // also the failure message, so a mismatch prints what the page showed.
        assertTrue(texts(page), texts(page).contains("1 / 2\n\n第一题题干\n") && texts(page).contains("甲"));

        // Advancing the looper clock by one second should move the display from 30:00 to 29:59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("29:59", time.getText().toString());
    }
}
