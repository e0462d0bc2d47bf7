package com.vallenix.android.uni.data.question;

import com.vallenix.android.common.data.BaseData;

/**
 * A question of the question bank: its text and, for a choice question, its options.
 */
public class Question extends BaseData {

    public static final int TYPE_SINGLE_CHOICE = 1;
    public static final int TYPE_MULTI_CHOICE = 2;
    public static final int TYPE_UNCERTAIN_CHOICE = 3;

    private int id;
    private int type;
    private String content;
    private String[] options;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    /**
     * The options in their order; the index of an option is its choice.
     */
    public String[] getOptions() {
        return options == null ? new String[0] : options;
    }
}
