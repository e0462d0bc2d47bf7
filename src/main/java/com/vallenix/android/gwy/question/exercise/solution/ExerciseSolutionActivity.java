package com.vallenix.android.gwy.question.exercise.solution;

import com.vallenix.android.gwy.mkds.solution.SolutionActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The solutions of questions of an exercise: the same page as the mock exam's solutions.
 */
@Route("/{tiCourse}/exercise/{exerciseId}/solution")
public class ExerciseSolutionActivity extends SolutionActivity {
}
