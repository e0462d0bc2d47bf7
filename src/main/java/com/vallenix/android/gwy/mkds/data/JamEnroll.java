package com.vallenix.android.gwy.mkds.data;

import java.util.List;

/**
 * The mock exams open to enrolment, with a description of the enrolment.
 */
public class JamEnroll {

    private String jamDesc;
    private List<JamEnrollMeta> metas;

    public String getJamDesc() {
        return jamDesc;
    }

    public List<JamEnrollMeta> getMetas() {
        return metas;
    }
}
