/*
 * A progress dialog whose message comes from getProgressMessage, by default the loading string,
 * and whose cancelability comes from cancelable, true unless a subclass overrides it.
 */
package com.vallenix.android.uni.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.uni.R;

/**
 * The app's progress dialog: "loading" unless getMessage (or, in the newer screens,
 * getProgressMessage) says otherwise.
 */
public class ProgressDialogFragment extends FbProgressDialogFragment {

    @Override
    protected String getMessage() {
        return getProgressMessage();
    }

    public String getProgressMessage() {
        return getString(R.string.loading);
    }

    protected boolean cancelable() {
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Applied on every creation, so a subclass's cancelable() takes effect each time the
        // dialog is rebuilt.
        setCancelable(cancelable());
        return super.onCreateDialog(savedInstanceState);
    }
}
