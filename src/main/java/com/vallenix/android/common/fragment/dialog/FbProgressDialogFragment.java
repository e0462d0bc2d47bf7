package com.vallenix.android.common.fragment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A spinner with the message that getMessage gives. Leaving it by the back key or a touch
 * outside calls onCancel.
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

    protected void onCancel() {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onCancel();
    }
}
