package com.vallenix.android.module.interview_jams.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * The questions of an interview, each as its place in a question bank.
 */
public class InterviewQuestion extends BaseData {

    public List<JamQuestion> questions;

    /**
     * A question of an interview: the bank (tikuPrefix) and the question's id there.
     */
    public static class JamQuestion extends BaseData {
        public String tikuPrefix;
        public int tikuQuestionId;
    }
}
