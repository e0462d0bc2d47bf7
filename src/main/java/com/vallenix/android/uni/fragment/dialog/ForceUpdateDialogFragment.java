package com.vallenix.android.uni.fragment.dialog;

import com.vallenix.android.uni.R;

/**
 * This version is no longer supported: the only way on is the update.
 */
public class ForceUpdateDialogFragment extends AlertDialogFragment {

    @Override
    protected String getMessage() {
        return getString(R.string.force_update_message);
    }

    @Override
    protected String getPositiveButtonLabel() {
        return getString(R.string.update_now);
    }

    @Override
    protected boolean cancelable() {
        return false;
    }
}
