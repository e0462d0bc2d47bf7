package com.vallenix.android.essay.feature.exercise;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * An essay exercise. The first commit only opens this page (route "/shenlun/exercise"); it is not rebuilt here.
 */
@Route("/shenlun/exercise")
public class EssayExerciseActivity extends BaseActivity {
}
