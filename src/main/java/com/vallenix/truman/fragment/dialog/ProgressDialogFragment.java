package com.vallenix.truman.fragment.dialog;

import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;

/**
 * The lesson screens' progress dialog: a spinner with the message of getMessage; the back key
 * closes it.
 */
public class ProgressDialogFragment extends FbProgressDialogFragment {
}
