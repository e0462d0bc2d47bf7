/*
 * Password login screen built on BaseLoginActivity. It pre-fills the account field from the
 * "account" extra and titles the back bar. On back press it opens the login/register entry screen
 * with animation before the normal back handling.
 */
package com.vallenix.android.uni.activity.portal;

import android.os.Bundle;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseLoginActivity;
import com.vallenix.android.uni.ui.bar.BackBar;
import com.vallenix.android.uni.util.ActivityUtils;

public class LoginActivity extends BaseLoginActivity {
    public static final String KEY_ACCOUNT = "account";

    @ViewId(R.id.title_bar)
    private BackBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the account field is left as the base class set it up.
        if (getIntent().hasExtra(KEY_ACCOUNT)) {
            String account = getIntent().getStringExtra(KEY_ACCOUNT);
            accountInputView.getInputView().setText(account);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.portal_activity_login;
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar.setTitle(getString(R.string.login));

    }

    @Override
    public void onBackPressed() {
        // The entry screen is started first, and super then finishes this screen as usual.
        ActivityUtils.toLoginRegisterWithAnim(getActivity());
        super.onBackPressed();
    }
}
