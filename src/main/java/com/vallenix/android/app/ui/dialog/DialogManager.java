package com.vallenix.android.app.ui.dialog;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import com.vallenix.android.common.activity.FbActivity;

import unnamed.LoadingDialog;

/**
 * Keeps the dialogs of one screen: the progress dialog (one at a time, shown again with a new
 * message), and the dialog fragments that it shows and dismisses by class.
 */
public class DialogManager {

    private final FbActivity activity;
    private LoadingDialog progressDialog;

    public DialogManager(FbActivity activity) {
        this.activity = activity;
    }

    public LoadingDialog showProgress(Activity activity, String message) {
        if (progressDialog == null || progressDialog.getOwnerActivity() != activity) {
            dismissProgress();
            progressDialog = new LoadingDialog(activity, this);
            progressDialog.setOwnerActivity(activity);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing() && !activity.isFinishing()) {
            progressDialog.show();
        }
        return progressDialog;
    }

    public LoadingDialog show(Activity activity, String message) {
        return showProgress(activity, message);
    }

    /**
     * Takes the progress dialog away.
     */
    public void dismiss() {
        dismissProgress();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Shows a new dialog of this class on the screen, in place of one of the same class.
     */
    public DialogFragment showDialog(Class<? extends DialogFragment> dialogClass) {
        return activity.getContextDelegate().showDialog(dialogClass);
    }

    public DialogFragment show(Class<? extends DialogFragment> dialogClass) {
        return showDialog(dialogClass);
    }

    /**
     * Whether a dialog of this class is on the screen.
     */
    public boolean isShowing(Class<? extends DialogFragment> dialogClass) {
        return activity.getSupportFragmentManager().findFragmentByTag(dialogClass.getName()) != null;
    }

    public void dismiss(Class<? extends DialogFragment> dialogClass) {
        activity.getContextDelegate().dismissDialog(dialogClass);
    }
}
