package com.vallenix.android.uni.activity.paper;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The past papers under a label.
 */
public class LabelPapersActivity extends BaseActivity {
}
