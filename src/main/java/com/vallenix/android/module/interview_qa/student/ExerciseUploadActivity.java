package com.vallenix.android.module.interview_qa.student;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The answer upload of an interview exercise. The first commit only opens this page (route "/{kePrefix}/mnms/student/exercise/{exerciseId}/upload"); it is not rebuilt here.
 */
@Route("/{kePrefix}/mnms/student/exercise/{exerciseId}/upload")
public class ExerciseUploadActivity extends BaseActivity {
}
