package com.vallenix.android.common.fragment.dialog;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs; a screen shows them by class through its context delegate.
 */
public class FbDialogFragment extends DialogFragment {

    public Activity getHostActivity() {
        return getActivity();
    }
}
