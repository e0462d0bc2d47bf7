package com.vallenix.android.common.broadcast.intent;

import android.content.Intent;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

/**
 * A dialog was left by its negative button, the back key or a touch outside.
 */
public class DialogCancelIntent {

    public static final String ACTION = "DIALOG_CANCELED";

    private final Intent intent;

    public DialogCancelIntent(Intent intent) {
        this.intent = intent;
    }

    public DialogCancelIntent(FbDialogFragment dialog) {
        this(DialogButtonClickIntent.wrap(ACTION, dialog));
    }

    public Intent getWrappedIntent() {
        return intent;
    }

    public boolean match(Object host, Class<?> dialogClass) {
        return DialogButtonClickIntent.match(intent, host, dialogClass);
    }
}
