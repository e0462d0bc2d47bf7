package com.vallenix.android.uni.data.question;

import com.vallenix.android.common.data.BaseData;

/**
 * The user's answer to one question of an exercise: the chosen options, written as their indexes
 * joined by commas ("0" or "0,2"), and the seconds spent on the question.
 */
public class UserAnswer extends BaseData {

    private int questionId;
    private int questionIndex;
    private String answer;
    private int time;

    public UserAnswer() {
    }

    public UserAnswer(int questionId, int questionIndex) {
        this.questionId = questionId;
        this.questionIndex = questionIndex;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Answered means at least one option is chosen.
     */
    public boolean isDone() {
        return answer != null && answer.length() > 0;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
