package com.vallenix.android.module.interview_qa.student;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The description of an interview exercise. The first commit only opens this page (route "/{kePrefix}/mnms/student/exercise/{exerciseId}/desc"); it is not rebuilt here.
 */
@Route("/{kePrefix}/mnms/student/exercise/{exerciseId}/desc")
public class ExerciseDescActivity extends BaseActivity {
}
