package com.vallenix.android.uni.activity.portal;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * Sign-in through a partner site.
 */
public class LoginSsoActivity extends BaseActivity {
}
