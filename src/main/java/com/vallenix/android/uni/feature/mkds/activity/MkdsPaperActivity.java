package com.vallenix.android.uni.feature.mkds.activity;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The paper of a mock exam, opened from the mock-exam list. The first commit only opens this page (route "/{tiCourse}/mkds/{jamId}/question"); it is not rebuilt here.
 */
@Route("/{tiCourse}/mkds/{jamId}/question")
public class MkdsPaperActivity extends BaseActivity {
}
