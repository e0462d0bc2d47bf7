package com.vallenix.android.uni.activity.profile;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The messages to the user.
 */
public class MessagesActivity extends BaseActivity {
}
