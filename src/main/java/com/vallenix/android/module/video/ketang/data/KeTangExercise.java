/*
 * Holds one exercise tied to a video episode as public fields with plain getters. Only the
 * finished flag has a setter. KeTangExerciseActionHelper reads the exercise id and finished flag
 * to build the exercise route, and hands the whole object to the live group dialog when
 * getLiveGroup is non-null.
 */
package com.vallenix.android.module.video.ketang.data;

import com.vallenix.android.common.data.BaseData;

public class KeTangExercise extends BaseData {
    public int id;
    public String tikuPrefix;
    public int tikuCourseId;
    public int tikuExerciseId;
    public long tikuSheetId;
    public String title;
    public int questionCount;
    public long relativeTime;
    public float limitTime;
    public long finishedTime;
    public LiveGroup liveGroup;
    /**
     * Passed as the isViewMode route parameter when the exercise is opened, so a finished exercise
     * opens in view mode.
     */
    public boolean finished;

    public long getFinishedTime() {
        return finishedTime;
    }

    public int getId() {
        return id;
    }

    public float getLimitTime() {
        return limitTime;
    }

    public LiveGroup getLiveGroup() {
        return liveGroup;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public long getRelativeTime() {
        return relativeTime;
    }

    public int getTikuCourseId() {
        return tikuCourseId;
    }

    public int getTikuExerciseId() {
        return tikuExerciseId;
    }

    public String getTikuPrefix() {
        return tikuPrefix;
    }

    public long getTikuSheetId() {
        return tikuSheetId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
