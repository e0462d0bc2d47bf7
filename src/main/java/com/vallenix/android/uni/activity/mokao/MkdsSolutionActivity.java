package com.vallenix.android.uni.activity.mokao;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The solutions of a mock exam.
 */
public class MkdsSolutionActivity extends BaseActivity {
}
