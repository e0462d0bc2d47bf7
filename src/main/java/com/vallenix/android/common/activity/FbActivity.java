package com.vallenix.android.common.activity;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.vallenix.android.app.ui.dialog.DialogManager;

/**
 * Base of every screen of both generations: it owns the screen's dialogs and knows whether the
 * screen is in the foreground.
 */
public class FbActivity extends AppCompatActivity {

    private final DialogManager dialogManager = new DialogManager();
    private boolean paused = true;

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
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        dialogManager.dismissProgress();
        super.onDestroy();
    }
}
