package com.vallenix.android.uni.fragment.dialog;

import com.vallenix.android.uni.R;

/**
 * A notice the user acknowledges with its one button.
 */
public class ConfirmDialogFragment extends AlertDialogFragment {

    @Override
    protected String getPositiveButtonLabel() {
        return getString(R.string.ok);
    }
}
