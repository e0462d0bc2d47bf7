package com.vallenix.android.gwy.question.exercise.solution;

import com.vallenix.android.gwy.mkds.solution.SolutionActivity;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidScheduler;
import unnamed.ExerciseApi;
import unnamed.MainScheduler;

/**
 * The solutions of questions of an exercise: the same page as the mock exam's solutions, for the
 * questions of the exercise the route names. A subclass that names its own questions
 * (getQuestionIds) shows those.
 */
@Route("/{tiCourse}/exercise/{exerciseId}/solution")
public class ExerciseSolutionActivity extends SolutionActivity {

    @PathVariable
    long exerciseId;

    @Override
    protected void loadSolutions(List<Long> ids) {
        if (ids != null && !ids.isEmpty()) {
            super.loadSolutions(ids);
            return;
        }
        ExerciseApi.create(tiCourse).getExercise(exerciseId)
                .subscribeOn(AndroidScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(exercise -> {
                    List<Long> questionIds = new ArrayList<>();
                    for (int questionId : exercise.sheet.questionIds) {
                        questionIds.add((long) questionId);
                    }
                    super.loadSolutions(questionIds);
                }, e -> showLoadFailed());
    }
}
