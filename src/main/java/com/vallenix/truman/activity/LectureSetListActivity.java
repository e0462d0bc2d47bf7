/*
 * Shows a lecture set's list by passing the "lectureSet.id" and "from" intent extras to a
 * LectureSetListFragment, after onCreate checks both.
 */
package com.vallenix.truman.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.vallenix.android.sikao.R;
import com.vallenix.android.uni.activity.base.BaseFragmentActivity;
import com.vallenix.truman.fragment.LectureSetListFragment;

import unnamed.ToastUtils;

/**
 * 系列课列表.
 */
public class LectureSetListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int lectureSetId = getIntent().getIntExtra("lectureSet.id", -1);
        String from = getIntent().getStringExtra("from");
        // A missing id defaults to -1 and fails this check, so id 0 passes, while any negative id
        // or an absent "from" closes the screen with a toast.
        boolean validParam = lectureSetId >= 0 && from != null;
        if (!validParam) {
            ToastUtils.show(getString(R.string.illegal_call));
            finish();
        }
    }

    @Override
    protected final Fragment createFragment() {
        int lectureSetId = getIntent().getIntExtra("lectureSet.id", -1);
        String from = getIntent().getStringExtra("from");
        return LectureSetListFragment.newInstance(lectureSetId, from);
    }

}
