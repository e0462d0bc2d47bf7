package com.vallenix.android.uni.data.profile;

/**
 * A range of exam questions as offered to choose from: its index and its name (the exam years it
 * covers).
 */
public class QuestionRange extends Range {

    private String name;

    public QuestionRange(int index, String name) {
        super(index);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
