package com.vallenix.android.uni.feature.homework.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A homework as the user sees it: the homework, how far the user got (-1 not started, 0 started,
 * otherwise handed in), the user's exercise and how many answers were right.
 */
public class UserHomework extends BaseData {

    private Homework homework;
    private int status;
    private long exerciseId;
    private int correctCount;

    public Homework getHomework() {
        return homework;
    }

    public int getStatus() {
        return status;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public int getCorrectCount() {
        return correctCount;
    }
}
