/*
 * An alert dialog whose positive and negative buttons are labelled with the app's dialog_ok and
 * dialog_cancel strings; everything else comes from AlertDialogFragment.
 */
package com.vallenix.android.uni.fragment.dialog;

import com.vallenix.android.uni.R;

/**
 * A question with "OK" and "Cancel".
 */
public class DefaultAlertDialogFragment extends AlertDialogFragment {

    @Override
    protected String getPositiveButtonLabel() {
        return getString(R.string.dialog_ok);
    }

    @Override
    protected String getNegativeButtonLabel() {
        return getString(R.string.dialog_cancel);
    }
}
