package com.vallenix.android.module.interview_qa.student;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The correction of an interview exercise. The first commit only opens this page (route "/{kePrefix}/interview/qa/student/correction"); it is not rebuilt here.
 */
@Route("/{kePrefix}/interview/qa/student/correction")
public class CorrectionActivity extends BaseActivity {
}
