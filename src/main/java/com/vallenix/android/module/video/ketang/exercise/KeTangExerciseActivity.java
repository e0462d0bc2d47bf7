package com.vallenix.android.module.video.ketang.exercise;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The exercise of a lesson. The first commit only opens this page (route "/ketang/{tikuPrefix}/exercise/{exerciseId}"); it is not rebuilt here.
 */
@Route("/ketang/{tikuPrefix}/exercise/{exerciseId}")
public class KeTangExerciseActivity extends BaseActivity {
}
