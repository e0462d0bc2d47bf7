package com.vallenix.android.uni.data.question.solution;

import com.vallenix.android.common.data.BaseData;

/**
 * The solution of a question without its question.
 */
public class SolutionPure extends BaseData {

    private int id;

    public int getId() {
        return id;
    }
}
