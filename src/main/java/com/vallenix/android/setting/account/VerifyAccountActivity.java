package com.vallenix.android.setting.account;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The check of the account's phone number. The first commit only opens this page (route "/account/user/verify_account"); it is not rebuilt here.
 */
@Route("/account/user/verify_account")
public class VerifyAccountActivity extends BaseActivity {
}
