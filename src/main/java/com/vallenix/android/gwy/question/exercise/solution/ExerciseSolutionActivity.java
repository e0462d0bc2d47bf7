package com.vallenix.android.gwy.question.exercise.solution;

import com.vallenix.android.gwy.mkds.solution.SolutionActivity;

/**
 * The solutions of questions of an exercise: the same page as the mock exam's solutions.
 */
public class ExerciseSolutionActivity extends SolutionActivity {
}
