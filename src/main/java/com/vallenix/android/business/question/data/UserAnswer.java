package com.vallenix.android.business.question.data;

import com.vallenix.android.business.question.data.answer.Answer;
import com.vallenix.android.common.data.BaseData;

/**
 * The user's answer to one question of an exercise, with the question's index in the exercise
 * and the seconds spent on it.
 */
public class UserAnswer extends BaseData {

    public long questionId;
    public int questionIndex;
    public Answer answer;
    public int time;

    public Answer getAnswer() {
        return answer;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    /**
     * Done means an answer is given.
     */
    public boolean isDone() {
        return answer != null && answer.isAnswered();
    }
}
