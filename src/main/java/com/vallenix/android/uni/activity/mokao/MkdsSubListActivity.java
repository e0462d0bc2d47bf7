package com.vallenix.android.uni.activity.mokao;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The papers of a mock exam.
 */
public class MkdsSubListActivity extends BaseActivity {

    public static final String KEY_JAM = "jam";
}
