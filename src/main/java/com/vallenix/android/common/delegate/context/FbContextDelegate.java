/*
 * Acts for one FbActivity. It shows dialog fragments tagged with their class name, so showing the
 * same class again replaces the first one, and it dismisses them by that tag. It also sends local
 * broadcasts through the activity as context. showDialog does nothing and returns null once the
 * activity is finishing or its fragment manager is destroyed.
 */
package com.vallenix.android.common.delegate.context;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.broadcast.intent.KillActivityIntent;

/**
 * What a screen does for the code it hosts: it shows and dismisses its dialogs by class, one of
 * each class at a time.
 */
public class FbContextDelegate {

    private final FbActivity activity;

    public FbContextDelegate(FbActivity activity) {
        this.activity = activity;
    }

    public FbActivity getActivity() {
        return activity;
    }

    public DialogFragment showDialog(Class<? extends DialogFragment> dialogClass) {
        return showDialog(dialogClass, null);
    }

    public DialogFragment showDialog(Class<? extends DialogFragment> dialogClass, Bundle arguments) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (activity.isFinishing() || manager.isDestroyed()) {
            return null;
        }
        // Removing any existing dialog of this class first keeps at most one per class, since the
        // tag is the class name.
        dismissDialog(dialogClass);
        DialogFragment dialog;
        try {
            // Reflection needs a public no-argument constructor; a missing one or an abstract
            // class becomes IllegalArgumentException.
            dialog = dialogClass.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalArgumentException("dialog " + dialogClass.getName() + " has no public constructor", e);
        }
        dialog.setArguments(arguments);
        // Allowing state loss lets the add go through even after the activity's state was saved,
        // though such a dialog is not kept across recreation.
        manager.beginTransaction().add(dialog, dialogClass.getName()).commitAllowingStateLoss();
        // Runs the add at once, so the returned dialog is already in the manager and a following
        // dismissDialog finds it by tag.
        manager.executePendingTransactions();
        return dialog;
    }

    public void dismissDialog(Class<? extends DialogFragment> dialogClass) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.isDestroyed()) {
            return;
        }
        Fragment dialog = manager.findFragmentByTag(dialogClass.getName());
        // A fragment of another type under the same tag is left alone.
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    /**
     * Delivers the broadcast before returning.
     */
    public void sendLocalBroadcastSync(KillActivityIntent intent) {
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(intent.getWrappedIntent());
    }

    public void sendLocalBroadcast(String action) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(action));
    }
}
