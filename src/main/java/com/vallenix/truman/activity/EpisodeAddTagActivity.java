package com.vallenix.truman.activity;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * Tags one lesson of a lecture.
 */
public class EpisodeAddTagActivity extends BaseActivity {
}
