package com.vallenix.android.common.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.vallenix.android.common.activity.FbActivity;

/**
 * Base of the app's dialogs; a screen shows them by class through its context delegate. A dialog
 * of its own kind builds it in innerCreateDialog.
 */
public class FbDialogFragment extends DialogFragment {

    public Activity getHostActivity() {
        return getActivity();
    }

    public FbActivity getFbActivity() {
        return (FbActivity) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return innerCreateDialog(savedInstanceState);
    }

    protected Dialog innerCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
