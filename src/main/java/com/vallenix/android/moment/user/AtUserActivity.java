package com.vallenix.android.moment.user;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The picker of a user to mention in a post. The first commit only opens this page (route
 * "/moment/at/user"); it is not rebuilt here.
 */
@Route("/moment/at/user")
public class AtUserActivity extends BaseActivity {
}
