package com.vallenix.android.module.vip;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * A course's member center. The first commit only opens this page (route "/{tiCourse}/member/center"); it is not rebuilt here.
 */
@Route("/{tiCourse}/member/center")
public class MemberCenterActivity extends BaseActivity {
}
