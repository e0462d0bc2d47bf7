package com.vallenix.android.uni.activity.scan;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The help on scanning answer sheets.
 */
public class ScanHelpActivity extends BaseActivity {
}
