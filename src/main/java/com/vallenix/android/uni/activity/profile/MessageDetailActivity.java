package com.vallenix.android.uni.activity.profile;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * A message to the user.
 */
public class MessageDetailActivity extends BaseActivity {
}
