package com.vallenix.android.uni.activity.mokao;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The details of a mock exam.
 */
public class MkdsDetailActivity extends BaseActivity {
}
