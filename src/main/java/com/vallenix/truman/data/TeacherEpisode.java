/*
 * Holds one lesson row for a teacher's page: id, title, comment stats, start and end times as
 * longs, and student count, all read-only once decoded.
 */
package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A lesson a teacher gave, for the teacher's page.
 */
public class TeacherEpisode extends BaseData {

    private int id;
    private String title;
    private EpisodeCommentStat commentStat;
    private long startTime;
    private long endTime;
    private int studentCount;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public EpisodeCommentStat getCommentStat() {
        return commentStat;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getStudentCount() {
        return studentCount;
    }
}
