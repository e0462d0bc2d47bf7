/*
 * Each screen builds its context delegate before the platform onCreate and registers one local
 * receiver for the actions onCreateBroadcastConfig names, passing each intent to that action's
 * callback; by default a kill broadcast finishes it. While resumed it is FbRuntime's current
 * activity, and back-key listeners act as a stack. onDestroy unregisters the receiver, dismisses
 * the progress dialog and clears the current activity if it is still this screen.
 */
package com.vallenix.android.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallenix.android.app.ui.dialog.DialogManager;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.common.broadcast.BroadcastConfig;
import com.vallenix.android.common.broadcast.intent.KillActivityIntent;
import com.vallenix.android.common.delegate.context.FbContextDelegate;

/**
 * Base of every screen of both generations: it owns the screen's dialogs, knows whether the
 * screen is in the foreground, and hears the local broadcasts that onCreateBroadcastConfig names
 * while it lives.
 */
public class FbActivity extends AppCompatActivity implements BroadcastConfig.BroadcastCallback {

    protected FbContextDelegate mContextDelegate;
    private final DialogManager dialogManager = new DialogManager(this);
    /**
     * Starts true so a screen counts as paused until its first onResume.
     */
    private boolean paused = true;
    private BroadcastReceiver broadcastReceiver;
    private final List<OnBackPressedListener> backPressedListeners = new ArrayList<>();

    /**
     * Hears the back key before the screen does; true consumes it.
     */
    public interface OnBackPressedListener {
        boolean onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate so anything called during the platform onCreate already finds
        // the delegate.
        mContextDelegate = onCreateActivityDelegate();
        super.onCreate(savedInstanceState);
        // An override that builds a fresh BroadcastConfig drops the kill action; the filter takes
        // the actions present now, so actions added to the config later are never received.
        final BroadcastConfig config = onCreateBroadcastConfig();
        IntentFilter filter = new IntentFilter();
        for (String action : config.getCallbacks().keySet()) {
            filter.addAction(action);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BroadcastConfig.BroadcastCallback callback = config.getCallbacks().get(intent.getAction());
                if (callback != null) {
                    callback.onBroadcast(intent);
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    public BroadcastConfig onCreateBroadcastConfig() {
        return new BroadcastConfig().addConfig(KillActivityIntent.ACTION, this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (KillActivityIntent.ACTION.equals(intent.getAction())) {
            finish();
        }
    }

    protected FbContextDelegate onCreateActivityDelegate() {
        return new FbContextDelegate(this);
    }

    public FbContextDelegate getContextDelegate() {
        return mContextDelegate;
    }

    public FbActivity getActivity() {
        return this;
    }

    /**
     * The style of this screen's dialogs; 0 for the default.
     */
    public int getDialogTheme() {
        return 0;
    }

    public DialogManager getDialogManager() {
        return dialogManager;
    }

    public void addOnBackPressedListener(OnBackPressedListener listener) {
        // Null and repeated listeners are ignored, so each listener hears the key at most once.
        if (listener != null && !backPressedListeners.contains(listener)) {
            backPressedListeners.add(listener);
        }
    }

    public void registerOnBackPressedListener(OnBackPressedListener listener) {
        addOnBackPressedListener(listener);
    }

    public void removeOnBackPressedListener(OnBackPressedListener listener) {
        backPressedListeners.remove(listener);
    }

    /**
     * The listener added last hears the key first; the screen goes back only when none consumed
     * it.
     */
    @Override
    public void onBackPressed() {
        for (int i = backPressedListeners.size() - 1; i >= 0; i--) {
            if (backPressedListeners.get(i).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // The runtime then points at the last resumed screen; pausing does not clear it, only
        // destroying does.
        FbRuntime.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        // Set before super.onPause, so code run during the pause already sees the screen as
        // paused.
        paused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        dialogManager.dismissProgress();
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
        // Cleared only if no newer screen has become current since, so destroying a screen behind
        // another leaves the other in place.
        if (FbRuntime.getInstance().getCurrentActivity() == this) {
            FbRuntime.getInstance().setCurrentActivity(null);
        }
        super.onDestroy();
    }
}
