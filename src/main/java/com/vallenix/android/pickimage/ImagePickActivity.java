package com.vallenix.android.pickimage;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The picture picker of the community. The first commit only opens this page (route
 * "/moment/images/pick"); it is not rebuilt here.
 */
@Route("/moment/images/pick")
public class ImagePickActivity extends BaseActivity {
}
