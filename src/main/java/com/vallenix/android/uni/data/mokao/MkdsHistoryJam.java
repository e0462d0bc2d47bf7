package com.vallenix.android.uni.data.mokao;

import com.vallenix.android.common.data.BaseData;

/**
 * A mock exam the user took.
 */
public class MkdsHistoryJam extends BaseData {

    private int id;
    private int courseId;
    /**
     * The share of the exam's takers whose score is below the user's, from 0 to 1.
     */
    private double scoreRank;
    private int totalUser;

    public int getId() {
        return id;
    }

    public int getCourseId() {
        return courseId;
    }

    public double getScoreRank() {
        return scoreRank;
    }

    public int getTotalUser() {
        return totalUser;
    }
}
