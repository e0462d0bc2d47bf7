/*
 * Caches the keypoint id/name list of a question as JSON in the "solution_keypoints" table, keyed
 * by type, user id and question id joined with underscores; getQuestionIdFromKey reads that format
 * back.
 */
package com.vallenix.android.uni.storage.table;

import com.vallenix.android.storage.kvdb.KvBean;
import com.vallenix.android.uni.logic.SolutionKeypointPrefetcher;
import com.j256.ormlite.table.DatabaseTable;

import unnamed.GsonProvider;
import unnamed.StringUtils;

@DatabaseTable(tableName = "solution_keypoints")
public class SolutionKeypointBean extends KvBean{

    public SolutionKeypointBean() {
    }

    public SolutionKeypointBean(int type, int userId, SolutionKeypointPrefetcher.SolutionKeypoints solutionKeypoints) {
        this.key = genUniqKey(type, userId, solutionKeypoints.getQuestionId());
        value = GsonProvider.getGson().toJson(solutionKeypoints.getIdNameList());
    }

    public static String genUniqKey(int type, int userId, int questionId) {
        return String.format("%s_%s_%s", type, userId, questionId);
    }

    /**
     * Returns 0 for an empty key or one that does not split into exactly three parts, so "2_5_40"
     * gives 40. A non-numeric third part makes Integer.valueOf throw NumberFormatException.
     */
    public static int getQuestionIdFromKey(String key) {
        if (StringUtils.isEmpty(key)) {
            return 0;
        }

        String[] keyItems = key.split("_");
        if (keyItems.length != 3) {
            return 0;
        }

        return Integer.valueOf(keyItems[2]);
    }
}
