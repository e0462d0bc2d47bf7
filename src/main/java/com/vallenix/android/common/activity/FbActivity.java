package com.vallenix.android.common.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vallenix.android.app.ui.dialog.DialogManager;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.common.delegate.context.FbContextDelegate;

/**
 * Base of every screen of both generations: it owns the screen's dialogs and knows whether the
 * screen is in the foreground.
 */
public class FbActivity extends AppCompatActivity {

    protected FbContextDelegate mContextDelegate;
    private final DialogManager dialogManager = new DialogManager();
    private boolean paused = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContextDelegate = onCreateActivityDelegate();
        super.onCreate(savedInstanceState);
    }

    protected FbContextDelegate onCreateActivityDelegate() {
        return new FbContextDelegate(this);
    }

    public FbContextDelegate getContextDelegate() {
        return mContextDelegate;
    }

    public Activity getActivity() {
        return this;
    }

    public DialogManager getDialogManager() {
        return dialogManager;
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        FbRuntime.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        dialogManager.dismissProgress();
        if (FbRuntime.getInstance().getCurrentActivity() == this) {
            FbRuntime.getInstance().setCurrentActivity(null);
        }
        super.onDestroy();
    }
}
