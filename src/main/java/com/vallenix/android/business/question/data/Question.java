package com.vallenix.android.business.question.data;

import com.vallenix.android.business.question.data.accessory.Accessory;
import com.vallenix.android.common.data.BaseData;

/**
 * A question of the question bank: its type, its text (UBB) and its accessories (the options of
 * a choice question).
 */
public class Question extends BaseData {

    private int id;
    public int type;
    public String content;
    public Accessory[] accessories;

    public int getId() {
        return id;
    }
}
