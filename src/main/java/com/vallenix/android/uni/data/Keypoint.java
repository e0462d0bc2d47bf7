package com.vallenix.android.uni.data;

import java.util.List;

/**
 * A keypoint with the user's practice on it: how many of its questions were done, how well
 * (progresses, a count per band), how many to ask next time, and its sub-keypoints.
 */
public class Keypoint extends BaseKeypoint {

    private int count;
    private int answerCount;
    private int requestNum;
    private int level;
    private int[] progresses;
    private List<Keypoint> children;

    public int getCount() {
        return count;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getRequestNum() {
        return requestNum;
    }

    public int getLevel() {
        return level;
    }

    public int[] getProgresses() {
        return progresses;
    }

    public List<Keypoint> getChildren() {
        return children;
    }
}
