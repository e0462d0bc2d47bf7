package com.vallenix.android.uni.activity.question;

import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The solution of a searched question.
 */
@Route("/question/{questionId}/solution")
public class SearchSolutionActivity extends BaseActivity {
}
