/*
 * Stores the picked option indexes as one string, typed 201 by each constructor, and judges it by
 * exact string match.
 */
package com.vallenix.android.business.question.data.answer;

import android.text.TextUtils;

/**
 * The chosen options of a choice question, as their indexes joined by commas ("0" or "0,2").
 */
public class ChoiceAnswer extends Answer {

    public static final int TYPE = 201;

    private String choice;

    public ChoiceAnswer() {
        setType(TYPE);
    }

    public ChoiceAnswer(String choice) {
        this();
        this.choice = choice;
    }

    public String getChoice() {
        return choice;
    }

    @Override
    public boolean isAnswered() {
        return !TextUtils.isEmpty(choice);
    }

    @Override
    public boolean isCorrect(Answer correctAnswer) {
        // Order counts: "0,2" does not match "2,0"; two null choices match, and any other answer
        // kind is wrong.
        return correctAnswer instanceof ChoiceAnswer && TextUtils.equals(choice, ((ChoiceAnswer) correctAnswer).choice);
    }
}
