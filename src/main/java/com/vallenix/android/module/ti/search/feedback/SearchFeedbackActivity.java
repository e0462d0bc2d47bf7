package com.vallenix.android.module.ti.search.feedback;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * Feedback on a question search result. The first commit only opens this page (route "/ti/search/feedback"); it is not rebuilt here.
 */
@Route("/ti/search/feedback")
public class SearchFeedbackActivity extends BaseActivity {
}
