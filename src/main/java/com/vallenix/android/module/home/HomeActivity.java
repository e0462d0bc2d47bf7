package com.vallenix.android.module.home;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.RequestParam;

/**
 * The newer home, as far as its discovery tab needs it: the tab it was opened on.
 */
public class HomeActivity extends BaseActivity {

    /**
     * The discovery tab asked for ("/home?tab=discovery&tableId=N"); -1 for none.
     */
    @RequestParam
    int tableId = -1;

    public int getDiscoveryTabId() {
        return tableId;
    }
}
