package com.vallenix.android.uni.activity.profile;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The choice of course set.
 */
public class CourseSetSelectActivity extends BaseActivity {
}
