package com.vallenix.android.business.question.data;

import com.vallenix.android.common.data.BaseData;

/**
 * An exercise of a question bank and the paper (sheet) it was made from.
 */
public class Exercise extends BaseData {

    private long id;
    private Sheet sheet;

    public long getId() {
        return id;
    }

    public Sheet getSheet() {
        return sheet;
    }

    /**
     * The paper of an exercise; its type says what kind of paper it is.
     */
    public static class Sheet extends BaseData {

        private int type;

        public int getType() {
            return type;
        }
    }
}
