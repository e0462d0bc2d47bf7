package com.vallenix.android.module.vip;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The purchase of a membership. The first commit only opens this page (route "/member/pay"); it is not rebuilt here.
 */
@Route("/member/pay")
public class MemberPayActivity extends BaseActivity {
}
