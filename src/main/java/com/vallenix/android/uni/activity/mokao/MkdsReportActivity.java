package com.vallenix.android.uni.activity.mokao;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The report of a mock exam.
 */
public class MkdsReportActivity extends BaseActivity {
}
