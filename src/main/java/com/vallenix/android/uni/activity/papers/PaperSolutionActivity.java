package com.vallenix.android.uni.activity.papers;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The solutions of a past paper. The first commit only opens this page (route "/{tiCourse}/paper/{paperId}/solution"); it is not rebuilt here.
 */
@Route("/{tiCourse}/paper/{paperId}/solution")
public class PaperSolutionActivity extends BaseActivity {
}
