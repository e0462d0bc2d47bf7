/*
 * Holds one keypoint's id and name with how many of its questions the exercise had and how many
 * the user answered correctly.
 */
package com.vallenix.android.uni.data.question.report;

import com.vallenix.android.common.data.BaseData;

/**
 * How the user did on one keypoint of an exercise.
 */
public class ExerciseKeypointReport extends BaseData {

    private int id;
    private String name;
    private int questionCount;
    private int correctCount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }
}
