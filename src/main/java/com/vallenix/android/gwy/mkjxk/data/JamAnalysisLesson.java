package com.vallenix.android.gwy.mkjxk.data;

import com.vallenix.android.common.data.BaseData;

/**
 * One lesson of a mock-exam analysis, as the user has it.
 */
public class JamAnalysisLesson extends BaseData {

    private int id;
    private int userJamAnalysisLessonId;
    private String title;

    public int getId() {
        return id;
    }

    public int getUserJamAnalysisLessonId() {
        return userJamAnalysisLessonId;
    }

    public String getTitle() {
        return title;
    }
}
