package com.vallenix.android.question.common.data.shenlun.report;

import com.vallenix.android.common.data.BaseData;

/**
 * The analysis of one essay answer: its score and the comment on it.
 */
public class QuestionAnalysis extends BaseData {

    private long questionId;
    private String title;
    private double score;
    private double fullMark;
    private String analysis;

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

    public String getAnalysis() {
        return analysis;
    }
}
