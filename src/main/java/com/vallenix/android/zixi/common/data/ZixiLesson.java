package com.vallenix.android.zixi.common.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A lesson of a self-study room.
 */
public class ZixiLesson extends BaseData {

    /**
     * The lesson's exercise: the question bank it is in, the paper it is made from, the
     * exercise once made, and the seconds left of it that the room says (0: not said).
     */
    public static class Exercise extends BaseData {
        public String tikuPrefix;
        public long tiSheetId;
        public long tikuExerciseId;
        public int exerciseTimeRemain;
    }
}
