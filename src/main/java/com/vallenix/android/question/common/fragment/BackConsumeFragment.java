package com.vallenix.android.question.common.fragment;

import android.os.Bundle;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.FbFragment;

import unnamed.FragmentAnimations;

/**
 * A fragment shown over a screen that takes the back key while it is there: back closes it, not
 * the screen.
 */
public class BackConsumeFragment extends FbFragment {

    private final FbActivity.OnBackPressedListener backListener = this::onBackPressed;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (fbActivity != null) {
            fbActivity.addOnBackPressedListener(backListener);
        }
    }

    protected boolean onBackPressed() {
        FragmentAnimations.removeFragment(this, 0);
        return true;
    }

    @Override
    public void onDestroy() {
        if (fbActivity != null) {
            fbActivity.removeOnBackPressedListener(backListener);
        }
        super.onDestroy();
    }
}
