package com.vallenix.android.essay.feature.analysis;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The analysis of an essay exercise. The first commit only opens this page (route "/{tiCourse}/analysis"); it is not rebuilt here.
 */
@Route("/{tiCourse}/analysis")
public class EssayAnalysisActivity extends BaseActivity {
}
