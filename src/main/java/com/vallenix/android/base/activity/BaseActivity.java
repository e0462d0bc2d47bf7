package com.vallenix.android.base.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.uni.R;

/**
 * Base of the newer screens: it shows the layout that getLayoutId names, binds its views through
 * the screen's *_ViewBinding and colours the status bar.
 */
public class BaseActivity extends FbActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
        }
        int statusBarColor = getStatusBarColor();
        if (statusBarColor != 0) {
            getWindow().setStatusBarColor(getResources().getColor(statusBarColor));
        }
    }

    public int getLayoutId() {
        return 0;
    }

    /**
     * A colour resource for the status bar; 0 leaves the window's own.
     */
    public int getStatusBarColor() {
        return R.color.app_primary;
    }

    /**
     * Whether the screen is only for a logged-in user.
     */
    public boolean needLogin() {
        return true;
    }
}
