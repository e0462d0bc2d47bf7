package com.vallenix.android.gwy.mkjxk.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The user's state in one analysis lesson: the mock-exam score, whether the analysis report is
 * ready, and the lesson's task (an exercise; null when the lesson has none).
 */
public class JamAnalysisLessonDetail extends BaseData {

    private int userJamAnalysisLessonId;
    private String title;
    private double score;
    private double fullMark;
    private boolean reportReady;
    private JamExercise jamExercise;

    public int getUserJamAnalysisLessonId() {
        return userJamAnalysisLessonId;
    }

    public String getTitle() {
        return title;
    }

    public double getScore() {
        return score;
    }

    public double getFullMark() {
        return fullMark;
    }

    public boolean isReportReady() {
        return reportReady;
    }

    public JamExercise getJamExercise() {
        return jamExercise;
    }

    /**
     * A task exercise of the lesson: status 0 not started, 1 started, 2 submitted.
     */
    public static class JamExercise extends BaseData {

        public static final int STATUS_SUBMITTED = 2;

        private long exerciseId;
        private String title;
        private int status;

        public long getExerciseId() {
            return exerciseId;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }

        public boolean isSubmitted() {
            return status == STATUS_SUBMITTED;
        }
    }

    /**
     * An exercise made for the user.
     */
    public static class Exercise extends BaseData {

        private long id;

        public long getId() {
            return id;
        }
    }
}
