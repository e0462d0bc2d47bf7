package com.vallenix.android.sikao.logic;

import com.vallenix.android.uni.data.question.Exercise;

/**
 * An exercise seen through a rule of which of its questions count.
 */
public class ExerciseWrapper {

    protected final Exercise exercise;

    public ExerciseWrapper(Exercise exercise) {
        this.exercise = exercise;
    }

    /**
     * A question counts when it is the exercise's question at that index.
     */
    protected boolean isQuestionValid(int id, int index) {
        int[] ids = exercise.getQuestionIds();
        return id > 0 && index >= 0 && index < ids.length && ids[index] == id;
    }
}
