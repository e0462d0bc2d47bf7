package com.vallenix.android.sikao.data;

import com.vallenix.android.common.data.BaseData;

/**
 * What changed in a course's shared data since the local global version, by kind; a kind that did
 * not change is absent.
 */
public class SyncData extends BaseData {

    private SyncItem all;
    private SyncItem question;
    private SyncItem keypoint;
    private SyncItem keypointTree;
    private SyncItem course;
    private SyncItem paperList;

    public SyncItem getAllData() {
        return all;
    }

    public SyncItem getQuestionData() {
        return question;
    }

    public SyncItem getKeypointData() {
        return keypoint;
    }

    public SyncItem getKeypointTreeData() {
        return keypointTree;
    }

    public SyncItem getCourseData() {
        return course;
    }

    public SyncItem getPaperListData() {
        return paperList;
    }
}
