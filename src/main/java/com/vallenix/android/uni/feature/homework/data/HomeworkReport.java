package com.vallenix.android.uni.feature.homework.data;

import com.vallenix.android.common.data.BaseData;

import java.util.HashMap;

/**
 * The class's results of one homework: how many students got how many answers right.
 */
public class HomeworkReport extends BaseData {

    private HashMap<Integer, Integer> correctStat;

    /**
     * Correct-answer count to the number of students with it.
     */
    public HashMap<Integer, Integer> getCorrectStat() {
        return correctStat;
    }
}
