package com.vallenix.android.uni.activity.paper;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The past papers.
 */
public class PapersActivity extends BaseActivity {
}
