package com.vallenix.android.module.wallet;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The withdrawal from the wallet. The first commit only opens this page (route "/wallet/withdraw"); it is not rebuilt here.
 */
@Route("/wallet/withdraw")
public class WithdrawActivity extends BaseActivity {
}
