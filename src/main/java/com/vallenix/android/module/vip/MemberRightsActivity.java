package com.vallenix.android.module.vip;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The rights of the memberships. The first commit only opens this page (route "/member/rights"); it is not rebuilt here.
 */
@Route("/member/rights")
public class MemberRightsActivity extends BaseActivity {
}
