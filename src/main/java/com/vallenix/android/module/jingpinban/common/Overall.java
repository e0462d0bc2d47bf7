package com.vallenix.android.module.jingpinban.common;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * The overview of a premium class for the user: how the user has used each of its services.
 */
public class Overall extends BaseData {

    private List<UserPrimeServiceStat> userPrimeServiceStats;

    public List<UserPrimeServiceStat> getUserPrimeServiceStats() {
        return userPrimeServiceStats;
    }

    /**
     * One service of the class (by task type): its name, how many times the user finished it and
     * how long (seconds) the user studied with it.
     */
    public static class UserPrimeServiceStat extends BaseData {
        private int taskType;
        private String name;
        private int finishCount;
        private long studyTime;

        public int getTaskType() {
            return taskType;
        }

        public String getName() {
            return name;
        }

        public int getFinishCount() {
            return finishCount;
        }

        public long getStudyTime() {
            return studyTime;
        }
    }
}
