package com.vallenix.android.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.vallenix.android.app.ui.dialog.DialogManager;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.broadcast.BroadcastConfig;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.fragment.dialog.ProgressDialogFragment;

import unnamed.Router;

/**
 * Base of the newer screens: it fills the @PathVariable/@RequestParam fields from the opening
 * request, shows the layout that getLayoutId names, binds its views through the screen's
 * *_ViewBinding (and its @ViewId fields), and colours the status bar.
 */
public class BaseActivity extends FbActivity {

    protected final DialogManager dialogManager = getDialogManager();
    /**
     * The same manager, under the name some screens use.
     */
    protected final DialogManager dialogHelper = dialogManager;
    private ResultLauncher resultLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Router.getInstance().inject(this, getIntent().getExtras());
        super.onCreate(savedInstanceState);
        int backgroundColor = getBackgroundColorRes();
        if (backgroundColor != 0) {
            getWindow().setBackgroundDrawableResource(backgroundColor);
        }
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
            Injector.inject(this, this);
        }
        setupStatusBar();
    }

    /**
     * Colours the status bar (getStatusBarColor); a screen may set it up otherwise.
     */
    public void setupStatusBar() {
        int statusBarColor = getStatusBarColor();
        if (statusBarColor != 0) {
            getWindow().setStatusBarColor(getResources().getColor(statusBarColor));
        }
        setupWindow();
    }

    /**
     * Sets the window's look (status bar, immersive mode) once the screen is built.
     */
    public void setupWindow() {
    }

    /**
     * The animation of the screen going away when it finishes; 0 for the system's.
     */
    public int getExitAnimation() {
        return 0;
    }

    @Override
    public void finish() {
        super.finish();
        int exitAnimation = getExitAnimation();
        if (exitAnimation != 0) {
            overridePendingTransition(0, exitAnimation);
        }
    }

    /**
     * The layout of a title bar the screen puts above its own layout; 0 for none.
     */
    public int getTitleBarLayoutId() {
        return 0;
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    public int getLayoutId() {
        return getLayoutResId();
    }

    /**
     * The layout under the name some screens use.
     */
    public int getLayoutResId() {
        return 0;
    }

    /**
     * A colour resource for the window's background; 0 leaves the theme's.
     */
    public int getBackgroundColorRes() {
        return 0;
    }

    /**
     * Closes the screen.
     */
    public void close() {
        finish();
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

    /**
     * The name of this page in usage logs; null for none.
     */
    public String getPageId() {
        return null;
    }

    /**
     * The page's name in usage logs, under the name some screens give it.
     */
    public String getPageName() {
        return getPageId();
    }

    @Override
    public FbActivity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /**
     * The screen that shows this screen's dialog fragments: the requests that show a loading
     * dialog run on it, and the dialogs' button broadcasts name it.
     */
    public FbActivity getDialogFragmentManager() {
        return this;
    }

    @Override
    public BroadcastConfig onCreateBroadcastConfig() {
        return getReceiverFilter();
    }

    /**
     * The local broadcasts this screen hears (the newer screens' name of onCreateBroadcastConfig).
     */
    public BroadcastConfig getReceiverFilter() {
        return createBroadcastConfig();
    }

    /**
     * The local broadcasts this screen hears, under a third name: the base ones (closing on the
     * kill broadcast), to which a screen adds its own.
     */
    public unnamed.BroadcastConfig createBroadcastConfig() {
        unnamed.BroadcastConfig config = new unnamed.BroadcastConfig();
        for (java.util.Map.Entry<String, BroadcastConfig.BroadcastCallback> entry
                : super.onCreateBroadcastConfig().getCallbacks().entrySet()) {
            config.addConfig(entry.getKey(), entry.getValue());
        }
        return config;
    }

    public ResultLauncher getResultLauncher() {
        if (resultLauncher == null) {
            resultLauncher = new ResultLauncher(this);
        }
        return resultLauncher;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultLauncher != null && resultLauncher.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The progress dialog shown while a screen loads or sends data.
     */
    public static class LoadingDataDialog extends ProgressDialogFragment {
    }
}
