package com.vallenix.android.module.studyroom.way;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The route guide to a study-room site.
 */
@Route("/studysite/way")
public class StudySiteWayActivity extends BaseActivity {
}
