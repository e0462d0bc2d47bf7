package com.vallenix.android.question.common.render;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import unnamed.PageVisibilityListener;
import unnamed.SimpleViewRender;

/**
 * The members' video solution of a question. Its service is not in this tree, so the part shows
 * nothing: no video, for members or others.
 */
public class MemberVideoRender extends SimpleViewRender implements PageVisibilityListener {

    public MemberVideoRender(Activity activity, Fragment fragment, String courseKey, long questionId) {
    }

    @Override
    public View createView() {
        return null;
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onPageHide() {
    }
}
