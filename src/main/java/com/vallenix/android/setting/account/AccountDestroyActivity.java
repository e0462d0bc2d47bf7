package com.vallenix.android.setting.account;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The closing of the account. The first commit only opens this page (route "/account/destroy"); it is not rebuilt here.
 */
@Route("/account/destroy")
public class AccountDestroyActivity extends BaseActivity {
}
