package com.vallenix.android.module.jingpinban.detail;

import com.vallenix.android.common.data.BaseData;

/**
 * The statistics of a premium class's tasks of one kind.
 */
public class TaskStatistics extends BaseData {

    /**
     * The tasks of one kind: their name, how many there are, how many the user finished and how
     * long (seconds) the user studied with them.
     */
    public static class StatisticsData extends BaseData {
        private String name;
        private int totalCount;
        private int finishCount;
        private long studyTime;

        public String getName() {
            return name;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getFinishCount() {
            return finishCount;
        }

        public long getStudyTime() {
            return studyTime;
        }
    }
}
