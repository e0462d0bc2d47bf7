package com.vallenix.android.business.question.data.report;

import java.util.List;

/**
 * How an exercise went on one keypoint, and on the keypoints under it: questions, right answers,
 * time (seconds); for subjective questions the full and the scored marks.
 */
public class ExerciseKeypointReport {

    private int id;
    private String name;
    private boolean giantOnly;
    private int questionCount;
    private int correctCount;
    private int subjectCount;
    private double totalScore;
    private double score;
    private long time;
    private List<ExerciseKeypointReport> children;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Whether the keypoint holds only giant (subjective, unscored) questions.
     */
    public boolean isGiantOnly() {
        return giantOnly;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public double getScore() {
        return score;
    }

    public long getTime() {
        return time;
    }

    public List<ExerciseKeypointReport> getChildren() {
        return children;
    }
}
