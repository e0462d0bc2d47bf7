package com.vallenix.android.uni.data.question.report;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * The result of a submitted exercise as the server reports it: counts, time spent, the paper's
 * difficulty with the interval it lies in ("low,high"), and the result per keypoint.
 */
public class ExerciseReport extends BaseData {

    private int exerciseId;
    private String name;
    private int questionCount;
    private int answerCount;
    private int correctCount;
    private int elapsedTime;
    private double difficulty;
    private String difficultyInterval;
    private List<ExerciseKeypointReport> keypoints;

    public int getExerciseId() {
        return exerciseId;
    }

    public String getName() {
        return name;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    /**
     * Seconds.
     */
    public int getElapsedTime() {
        return elapsedTime;
    }

    public double getDifficulty() {
        return difficulty;
    }

    public String getDifficultyInterval() {
        return difficultyInterval;
    }

    public List<ExerciseKeypointReport> getKeypoints() {
        return keypoints;
    }
}
