package com.vallenix.truman.activity;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The user's downloaded lectures.
 */
public class DownloadLecturesActivity extends BaseActivity {
}
