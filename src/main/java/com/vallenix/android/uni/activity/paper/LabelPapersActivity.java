package com.vallenix.android.uni.activity.paper;

import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The past papers under a label.
 */
@Route("/{tiCourse}/label/paper/list")
public class LabelPapersActivity extends BaseActivity {
}
