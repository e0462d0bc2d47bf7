package com.vallenix.android.uni.activity.paper;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The sprint papers.
 */
public class NewSprintPapersActivity extends BaseActivity {
}
