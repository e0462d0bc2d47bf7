package com.vallenix.android.business.question.data.answer;

import com.google.gson.annotations.JsonAdapter;
import com.vallenix.android.common.data.BaseData;

import unnamed.AnswerJson;

/**
 * An answer to a question, the user's or the correct one; its type says which kind it is (201 a
 * choice, 203 a written text) and how it is read from and written to JSON (AnswerJson).
 */
@JsonAdapter(AnswerJson.class)
public abstract class Answer extends BaseData {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public abstract boolean isAnswered();

    /**
     * Whether this answer is the correct one given; an answer that can't be judged is never.
     */
    public boolean isCorrect(Answer correctAnswer) {
        return false;
    }

    /**
     * An answer of a kind this app doesn't read; it stands for an answer not given yet, so that
     * the time spent on the question is kept.
     */
    public static class UnknownTypeAnswer extends Answer {

        @Override
        public boolean isAnswered() {
            return false;
        }
    }
}
