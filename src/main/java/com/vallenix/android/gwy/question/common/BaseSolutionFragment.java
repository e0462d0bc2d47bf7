package com.vallenix.android.gwy.question.common;

import android.os.Bundle;

import com.vallenix.android.common.fragment.FbFragment;

/**
 * Base of the pages that show one question of a course: the arguments they are made with.
 */
public class BaseSolutionFragment extends FbFragment {

    public static final String ARG_COURSE = "ti.course";
    public static final String ARG_ID = "question.id";
    public static final String ARG_SOURCE = "question.source";

    public static Bundle createArguments(String courseKey, long questionId, String source) {
        Bundle args = new Bundle();
        args.putString(ARG_COURSE, courseKey);
        args.putLong(ARG_ID, questionId);
        args.putString(ARG_SOURCE, source);
        return args;
    }
}
