/*
 * Narrows ExerciseWrapper: a question is valid only if the parent check passes and its type is
 * answerable per QuestionUtils.
 */
package com.vallenix.android.sikao.logic;

import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.sikao.util.QuestionUtils;

public class AnswerableExerciseWrapper extends ExerciseWrapper {
    private int[] questionTypes;

    public AnswerableExerciseWrapper(Exercise exercise, int[] questionTypes) {
        super(exercise);
        this.questionTypes = questionTypes;
    }

    @Override
    protected boolean isQuestionValid(int id, int index) {
        // questionTypes is indexed by question position, so it needs an entry for every index
        // checked; the parent check runs first.
        return super.isQuestionValid(id, index) && QuestionUtils.isAnswerable(questionTypes[index]);
    }
}
