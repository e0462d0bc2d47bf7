package com.vallenix.android.business.question.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A chapter of an exercise: a name over the questions that follow it.
 */
public class Chapter extends BaseData {

    private String name;
    private int questionCount;

    public Chapter() {
    }

    public Chapter(String name, int questionCount) {
        this.name = name;
        this.questionCount = questionCount;
    }

    public String getName() {
        return name;
    }

    public int getQuestionCount() {
        return questionCount;
    }
}
