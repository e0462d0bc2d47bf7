package com.vallenix.android.uni.data.protal;

import com.vallenix.android.common.data.BaseData;

/**
 * The short report on the home screen: questions done, correct rate, days practised.
 */
public class SimpleUserReport extends BaseData {

    private int answerCount;
    private double correctRate;
    private int exerciseDay;

    public int getAnswerCount() {
        return answerCount;
    }

    public double getCorrectRate() {
        return correctRate;
    }

    public int getExerciseDay() {
        return exerciseDay;
    }
}
