package com.vallenix.android.uni.activity.portal;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The partner sites to sign in through. Third-party sign-in is a sign-in service, not rebuilt
 * here: the screen lists nothing.
 */
public class LoginSsoListActivity extends BaseActivity {

    public enum OAUTH_TYPE {
        QQ, WEIBO, RENREN
    }
}
