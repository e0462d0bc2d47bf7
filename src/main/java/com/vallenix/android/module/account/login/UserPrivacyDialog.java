package com.vallenix.android.module.account.login;

import android.app.Activity;
import android.os.Bundle;

import com.vallenix.android.app.ui.dialog.DialogManager;
import com.vallenix.android.uni.R;

import unnamed.BaseDialog;
import unnamed.PrefStore;

/**
 * Asks the user to agree to the privacy policy. Agreement is kept in module.account's
 * key_user_privacy_dialog_agreed; either answer closes the dialog, and the listener reads it.
 */
public class UserPrivacyDialog extends BaseDialog {

    private static final String PREF_NAME = "module.account";
    private static final String KEY_AGREED = "key_user_privacy_dialog_agreed";

    public UserPrivacyDialog(Activity activity, DialogManager dialogManager, DialogListener listener) {
        super(activity, dialogManager, listener);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_user_privacy_dialog);
        findViewById(R.id.privacy_agree).setOnClickListener(v -> {
            PrefStore.set(PREF_NAME, KEY_AGREED, true);
            dismiss();
        });
        findViewById(R.id.privacy_disagree).setOnClickListener(v -> dismiss());
    }
}
