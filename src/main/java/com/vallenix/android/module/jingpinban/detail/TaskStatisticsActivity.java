package com.vallenix.android.module.jingpinban.detail;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The statistics of a premium class's service. The first commit only opens this page (route "/jingpinban/{id}/statistics/{type}"); it is not rebuilt here.
 */
@Route("/jingpinban/{id}/statistics/{type}")
public class TaskStatisticsActivity extends BaseActivity {
}
