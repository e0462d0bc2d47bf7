package com.vallenix.android.uni.activity.profile;

import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The edit of the user's nickname.
 */
@Route("/account/nick/edit")
public class NickEditActivity extends BaseActivity {
}
