package com.vallenix.android.uni.data.question;

import com.vallenix.android.common.data.BaseData;

/**
 * The paper of an exercise: its name and its questions in order.
 */
public class Sheet extends BaseData {

    private int id;
    private String name;
    private int[] questionIds;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int[] getQuestionIds() {
        return questionIds == null ? new int[0] : questionIds;
    }
}
