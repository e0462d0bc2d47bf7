package com.vallenix.android.question.common.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A question with its solution, both in UBB.
 */
public class Solution extends BaseData {

    public long id;
    public int type;
    public String content;
    public String solution;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getSolution() {
        return solution;
    }
}
