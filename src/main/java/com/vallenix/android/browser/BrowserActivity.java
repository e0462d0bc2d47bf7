package com.vallenix.android.browser;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The app's browser page. The first commit only opens this page (route "/browser"); it is not
 * rebuilt here.
 */
@Route("/browser")
public class BrowserActivity extends BaseActivity {
}
