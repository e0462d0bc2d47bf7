package com.vallenix.android.uni.activity.addon;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The ranking page.
 */
public class RankBrowseActivity extends BaseActivity {
}
