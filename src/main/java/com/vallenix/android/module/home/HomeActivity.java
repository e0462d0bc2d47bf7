package com.vallenix.android.module.home;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.uni.R;

/**
 * The newer home, as far as its discovery tab needs it: it holds that tab and the tab it was
 * opened on.
 */
public class HomeActivity extends BaseActivity {

    /**
     * The discovery tab asked for ("/home?tab=discovery&tableId=N"); -1 for none.
     */
    @RequestParam
    int tableId = -1;

    @Override
    public int getLayoutId() {
        return R.layout.home_activity;
    }

    public int getDiscoveryTabId() {
        return tableId;
    }
}
