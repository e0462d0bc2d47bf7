package com.vallenix.android.business.question.data;

import com.vallenix.android.common.data.BaseData;

import java.util.Collection;
import java.util.List;

/**
 * An exercise of a question bank and the paper (sheet) it was made from, with the answers given so
 * far, whether it is submitted, and the seconds spent on it.
 */
public class Exercise extends BaseData {

    public static final int STATUS_SUBMITTED = 1;

    private long id;
    public Sheet sheet;
    private int status;
    private int elapsedTime;
    private List<UserAnswer> userAnswers;

    public long getId() {
        return id;
    }

    public Sheet getSheet() {
        return sheet;
    }

    public boolean isSubmitted() {
        return status == STATUS_SUBMITTED;
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    public List<UserAnswer> getUserAnswers() {
        return userAnswers;
    }

    /**
     * The seconds spent on all the questions, answered or not.
     */
    public static int calculateAnswerTotalTime(Collection<UserAnswer> answers) {
        int total = 0;
        for (UserAnswer answer : answers) {
            total += answer.time;
        }
        return total;
    }

    /**
     * The paper of an exercise: its type says what kind of paper it is; its questions in order,
     * and the seconds it allows.
     */
    public static class Sheet extends BaseData {

        public int type;
        public int time;
        public String name;
        public int[] questionIds;

        public int getType() {
            return type;
        }
    }
}
