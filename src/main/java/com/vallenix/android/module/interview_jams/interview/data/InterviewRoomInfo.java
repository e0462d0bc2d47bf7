package com.vallenix.android.module.interview_jams.interview.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The room of a leaderless-group interview and the interview (jam) it holds.
 */
public class InterviewRoomInfo extends BaseData {

    public InterviewJam interviewJam;

    /**
     * A leaderless-group interview.
     */
    public static class InterviewJam extends BaseData {
        public long id;
    }
}
