package com.vallenix.android.module.vip;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The member lectures of a course set. The first commit only opens this page (route "/{kePrefix}/member/lecture/{courseSetId}"); it is not rebuilt here.
 */
@Route("/{kePrefix}/member/lecture/{courseSetId}")
public class MemberLectureActivity extends BaseActivity {
}
