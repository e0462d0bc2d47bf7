/*
 * Holds the name and analysis text of one second-level keypoint report, read through two getters.
 */
package com.vallenix.android.gwy.mkjxk.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The online report of one second-level keypoint.
 */
public class AnalysisReportKpDetail extends BaseData {

    private String name;
    private String analysis;

    public String getName() {
        return name;
    }

    public String getAnalysis() {
        return analysis;
    }
}
