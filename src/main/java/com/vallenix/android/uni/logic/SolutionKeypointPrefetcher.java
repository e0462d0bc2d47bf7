package com.vallenix.android.uni.logic;

import com.vallenix.android.business.question.data.IdName;

import java.util.List;

/**
 * The keypoints of solutions, fetched ahead of the solution screens.
 */
public class SolutionKeypointPrefetcher {

    /**
     * The keypoints of one question.
     */
    public static class SolutionKeypoints {

        private int questionId;
        private List<IdName> idNameList;

        public int getQuestionId() {
            return questionId;
        }

        public List<IdName> getIdNameList() {
            return idNameList;
        }
    }
}
