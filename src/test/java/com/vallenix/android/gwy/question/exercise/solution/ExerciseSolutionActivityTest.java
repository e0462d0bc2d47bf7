/*
 * Opens the solution screen the way the room exercise helper does: openSolution starts an
 * activity, and the test captures that intent and builds the solution screen from it. The screen
 * loads exercise 801 of course gwy and then the solutions of its two question ids. The check reads
 * the second row's solution text.
 */
package com.vallenix.android.gwy.question.exercise.solution;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.module.video.ketang.helper.KeTangExerciseActionHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;

/**
 * A handed-in exercise's solutions, opened as the room exercise opens them: the exercise the
 * route names is loaded and its questions' solutions show.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseSolutionActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void showsTheSolutionsOfTheRoutedExercise() {
        server.backend().put("/android/gwy/exercises/801", "{\"id\":801,\"status\":1,\"sheet\":{\"type\":115,"
                + "\"questionIds\":[31,32]}}");
        server.backend().put("/android/gwy/solutions", "[{\"id\":31,\"content\":\"第一题\",\"solution\":\"选A\"},"
                + "{\"id\":32,\"content\":\"第二题\",\"solution\":\"选B\"}]");
        Application app = RuntimeEnvironment.getApplication();
        // The helper starts its activity on the application, and getNextStartedActivity hands back
        // that intent with the route's extras.
        KeTangExerciseActionHelper.openSolution(app, "gwy", 801);
        Intent opened = shadowOf(app).getNextStartedActivity();

        ExerciseSolutionActivity activity = Robolectric.buildActivity(ExerciseSolutionActivity.class, opened)
                .setup().get();
        ViewGroup list = activity.findViewById(R.id.solution_container);
        // Two rows mean both ids in the sheet were resolved to solutions.
        BackendRule.await(() -> list.getChildCount() == 2);

        assertEquals("选B", ((TextView) list.getChildAt(1).findViewById(R.id.solution_text)).getText().toString().trim());
    }
}
