package com.vallenix.android.question.common.data.shenlun.report;

import com.vallenix.android.common.data.BaseData;

/**
 * The marker's diagnosis of one essay answer: its score and what was right or missing.
 */
public class QuestionDiagnose extends BaseData {

    private long questionId;
    private String title;
    private double score;
    private double fullMark;
    private String diagnose;

    public long getQuestionId() {
        return questionId;
    }

    public String getTitle() {
        return title;
    }

    public double getScore() {
        return score;
    }

    public double getFullMark() {
        return fullMark;
    }

    public String getDiagnose() {
        return diagnose;
    }
}
