package com.vallenix.android.app.ui.dialog;

import android.app.Activity;

import unnamed.LoadingDialog;

/**
 * Keeps the progress dialog of one screen: one at a time, shown again with a new message.
 */
public class DialogManager {

    private LoadingDialog progressDialog;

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

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
