package com.vallenix.android.pickimage;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The full-size picture viewer of the community. The first commit only opens this page (route
 * "/moment/images/view"); it is not rebuilt here.
 */
@Route("/moment/images/view")
public class ImagesViewActivity extends BaseActivity {
}
