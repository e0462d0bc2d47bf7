package com.vallenix.android.uni.activity.list;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The questions the user did, got wrong, collected or wrote notes on.
 */
public class HistoryDetailActivity extends BaseActivity {

    public enum ExerciseType {
        History, Error, Collect, Note
    }
}
