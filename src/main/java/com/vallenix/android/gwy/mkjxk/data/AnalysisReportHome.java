package com.vallenix.android.gwy.mkjxk.data;

import com.vallenix.android.common.data.BaseData;

/**
 * One first-level keypoint on the front page of a lesson's online report.
 */
public class AnalysisReportHome extends BaseData {

    private int keypointId;
    private String name;
    private double correctRate;

    public int getKeypointId() {
        return keypointId;
    }

    public String getName() {
        return name;
    }

    public double getCorrectRate() {
        return correctRate;
    }
}
