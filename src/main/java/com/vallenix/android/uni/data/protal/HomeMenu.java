package com.vallenix.android.uni.data.protal;

import com.vallenix.android.common.data.BaseData;

/**
 * The counts of the user's history lists and the sprint practices of a course.
 */
public class HomeMenu extends BaseData {

    private int exerciseCount;
    private int errorCount;
    private int collectCount;
    private int noteCount;
    private SprintMenuItem[] sprints;

    public int getExerciseCount() {
        return exerciseCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public SprintMenuItem[] getSprints() {
        return sprints;
    }
}
