package com.vallenix.android.moment.user;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * A user's page in the community. The first commit only opens this page (route "/moment/home/{userId}"); it is not rebuilt here.
 */
@Route("/moment/home/{userId}")
public class UserHomeActivity extends BaseActivity {
}
