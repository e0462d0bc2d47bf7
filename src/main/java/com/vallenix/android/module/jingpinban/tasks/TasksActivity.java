package com.vallenix.android.module.jingpinban.tasks;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The tasks of a premium class's service. The first commit only opens this page (route "/jingpinban/{id}/tasks/{type}"); it is not rebuilt here.
 */
@Route("/jingpinban/{id}/tasks/{type}")
public class TasksActivity extends BaseActivity {
}
