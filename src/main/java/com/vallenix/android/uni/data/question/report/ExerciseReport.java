package com.vallenix.android.uni.data.question.report;

import com.vallenix.android.common.data.BaseData;

/**
 * The report of one finished exercise.
 */
public class ExerciseReport extends BaseData {

    private int questionCount;
    private int correctCount;

    public int getQuestionCount() {
        return questionCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }
}
