/*
 * Gives the older screens a common start: onCreate applies the window background and the layout
 * that subclasses name through two hooks, then fills the annotated view fields. A set of getters
 * hands out the shared singletons for the user, cache, common and keypoint logic, the data source
 * and the statistics. Subclasses override getLayoutId and getWindowBgResId, and a zero from either
 * skips that step.
 */
package com.vallenix.android.uni.activity.base;

import android.os.Bundle;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.sikao.logic.CacheLogic;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.datasource.DataSource;
import com.vallenix.android.uni.delegate.context.BaseActivityDelegate;
import com.vallenix.android.uni.logic.CommonLogic;
import com.vallenix.android.uni.logic.KeypointLogic;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.util.Statistics;

/**
 * Base of the older screens: it shows the layout that getLayoutId names on the window
 * background that getWindowBgResId names, and fills the @ViewId fields.
 */
public class BaseActivity extends FbActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int windowBg = getWindowBgResId();
        // A zero from getWindowBgResId keeps the window background the theme gives.
        if (windowBg != 0) {
            getWindow().setBackgroundDrawableResource(windowBg);
        }
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            // Injection runs only after setContentView, so the views the annotated fields name are
            // already in place; subclasses that read those fields after super.onCreate depend on
            // this order.
            Injector.inject(this, this);
        }
    }

    protected int getLayoutId() {
        // Zero means no layout, so onCreate neither sets a content view nor injects fields.
        return 0;
    }

    protected int getWindowBgResId() {
        return R.color.bg_window;
    }

    @Override
    protected BaseActivityDelegate onCreateActivityDelegate() {
        return new BaseActivityDelegate(this);
    }

    public Statistics getStatistics() {
        return Statistics.getInstance();
    }

    public UserLogic getUserLogic() {
        return UserLogic.getInstance();
    }

    public CacheLogic getCacheLogic() {
        return CacheLogic.getInstance();
    }

    public DataSource getDataSource() {
        return DataSource.getInstance();
    }

    public CommonLogic getCommonLogic() {
        return CommonLogic.getInstance();
    }

    public KeypointLogic getKeypointLogic() {
        return KeypointLogic.getInstance();
    }
}
