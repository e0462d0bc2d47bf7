package com.vallenix.android.uni.activity.question;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The solution of a searched question.
 */
public class SearchSolutionActivity extends BaseActivity {
}
