package com.vallenix.android.uni.activity.profile;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The user's profile.
 */
public class ProfileActivity extends BaseActivity {
}
