package com.vallenix.android.question.common.render;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.vallenix.android.common.activity.FbActivity;

import unnamed.SimpleViewRender;

/**
 * The mock-interview entry of a question. Its service is not in this tree, so the part shows
 * nothing.
 */
public class MnmsRender extends SimpleViewRender {

    public MnmsRender(FbActivity activity, Fragment fragment, String source, String courseKey, long episodeId, long questionId) {
    }

    @Override
    public View createView() {
        return null;
    }
}
