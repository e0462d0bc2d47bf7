package com.vallenix.android.uni.activity.addon;

import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * A web page inside the app.
 */
@Route("/browser")
public class WebBrowseActivity extends BaseActivity {
}
