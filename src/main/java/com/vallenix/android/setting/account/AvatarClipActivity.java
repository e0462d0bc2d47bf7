package com.vallenix.android.setting.account;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The clipping of a new avatar. The first commit only opens this page (route "/account/avatar/clip"); it is not rebuilt here.
 */
@Route("/account/avatar/clip")
public class AvatarClipActivity extends BaseActivity {
}
