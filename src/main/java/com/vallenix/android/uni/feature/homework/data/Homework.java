/*
 * Exposes a published homework and its question sheet through getters only.
 */
package com.vallenix.android.uni.feature.homework.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A homework a teacher published for a lecture: a sheet of questions.
 */
public class Homework extends BaseData {

    private long id;
    private long publishTime;
    private String teacherName;
    private Sheet sheet;

    public long getId() {
        return id;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public Sheet getSheet() {
        return sheet;
    }

    /**
     * The question sheet of a homework.
     */
    public static class Sheet extends BaseData {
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
            // A missing id list comes back as a new empty array, so callers can loop without a
            // null check; otherwise the sheet's own array is returned, not a copy, and writing to
            // it changes the sheet.
            return questionIds == null ? new int[0] : questionIds;
        }
    }
}
