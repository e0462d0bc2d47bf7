package com.vallenix.android.uni.data.question;

import com.vallenix.android.common.data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * One exercise of the user: its paper, the answers given so far, whether it is submitted, and
 * the version that each update of its answers counts up.
 */
public class Exercise extends BaseData {

    public static final int STATUS_UNSUBMITTED = 0;
    public static final int STATUS_SUBMITTED = 1;

    private int id;
    private int status;
    private int version;
    private Sheet sheet;
    private List<UserAnswer> userAnswers;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSubmitted() {
        return status == STATUS_SUBMITTED;
    }

    public int getVersion() {
        return version;
    }

    public void increaseVersion() {
        version++;
    }

    public Sheet getSheet() {
        return sheet;
    }

    public int[] getQuestionIds() {
        return sheet == null ? new int[0] : sheet.getQuestionIds();
    }

    /**
     * The answers kept with the exercise, one per answered question.
     */
    public List<UserAnswer> getUserAnswers() {
        if (userAnswers == null) {
            userAnswers = new ArrayList<UserAnswer>();
        }
        return userAnswers;
    }

    /**
     * The answer to the question at this index, or null.
     */
    public UserAnswer getUserAnswer(int questionIndex) {
        for (UserAnswer answer : getUserAnswers()) {
            if (answer.getQuestionIndex() == questionIndex) {
                return answer;
            }
        }
        return null;
    }

    /**
     * Keeps the answer in place of an earlier one to the same question.
     */
    public void putUserAnswer(UserAnswer answer) {
        List<UserAnswer> answers = getUserAnswers();
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).getQuestionIndex() == answer.getQuestionIndex()) {
                answers.set(i, answer);
                return;
            }
        }
        answers.add(answer);
    }
}
