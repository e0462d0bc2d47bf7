package com.vallenix.android.uni.fragment.dialog;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

/**
 * The app's alert dialog.
 */
public class AlertDialogFragment extends FbAlertDialogFragment {
}
