package com.vallenix.android.setting.account;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The change of the login password. The first commit only opens this page (route "/account/login/password/reset"); it is not rebuilt here.
 */
@Route("/account/login/password/reset")
public class PasswordResetActivity extends BaseActivity {
}
