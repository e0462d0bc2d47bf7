package com.vallenix.android.business.question.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A question of the question bank.
 */
public class Question extends BaseData {

    private int id;

    public int getId() {
        return id;
    }
}
