package com.vallenix.truman.activity;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The lessons of a lecture under one of the user's tags.
 */
public class TagEpisodeListActivity extends BaseActivity {
}
