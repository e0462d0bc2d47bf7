package com.vallenix.android.uni.activity.profile;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The edit of the user's nickname.
 */
public class NickEditActivity extends BaseActivity {
}
