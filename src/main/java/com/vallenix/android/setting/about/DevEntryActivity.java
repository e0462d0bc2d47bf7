package com.vallenix.android.setting.about;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The developers' tools of debug and test builds. The first commit only opens this page (route "/vallenix/entry"); it is not rebuilt here.
 */
@Route("/vallenix/entry")
public class DevEntryActivity extends BaseActivity {
}
