package com.vallenix.android.common.fragment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * A spinner with the message that getMessage gives.
 */
public class FbProgressDialogFragment extends FbDialogFragment {

    protected String getMessage() {
        return "";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getMessage());
        dialog.setIndeterminate(true);
        return dialog;
    }
}
