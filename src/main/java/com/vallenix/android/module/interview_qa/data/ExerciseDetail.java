package com.vallenix.android.module.interview_qa.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The state of a student's mock-interview exercise: 2 waits for the student's upload, 3 to 7
 * are the stages of its correction; any other status has not been started.
 */
public class ExerciseDetail extends BaseData {

    private int status;

    public int getStatus() {
        return status;
    }
}
