package com.vallenix.android.uni.activity.scan;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The camera capture of an answer sheet.
 */
public class CaptureActivity extends BaseActivity {
}
