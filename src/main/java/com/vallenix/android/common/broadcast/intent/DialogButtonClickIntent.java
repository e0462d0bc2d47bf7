/*
 * Builds and tests the broadcast a dialog sends when its positive button is pressed, tagging it
 * with the dialog's class name and the identity hash of its host screen. The cancel intent reuses
 * wrap and the static match, so both kinds of broadcast are matched in one way.
 */
package com.vallenix.android.common.broadcast.intent;

import android.content.Intent;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

/**
 * The positive button of a dialog was pressed. match tells whether it was the given dialog
 * class, shown by the given screen.
 */
public class DialogButtonClickIntent {

    public static final String ACTION = "DIALOG_BUTTON_CLICKED";
    static final String KEY_DIALOG = "dialog.class";
    static final String KEY_HOST = "dialog.host";

    private final Intent intent;

    public DialogButtonClickIntent(Intent intent) {
        this.intent = intent;
    }

    public DialogButtonClickIntent(FbDialogFragment dialog) {
        this(wrap(ACTION, dialog));
    }

    static Intent wrap(String action, FbDialogFragment dialog) {
        return new Intent(action)
                .putExtra(KEY_DIALOG, dialog.getClass().getName())
                .putExtra(KEY_HOST, System.identityHashCode(dialog.getHostActivity()));
    }

    /**
     * Both must agree: the exact class name, so a subclass does not match, and the identity hash
     * of the very same host object.
     */
    static boolean match(Intent intent, Object host, Class<?> dialogClass) {
        return dialogClass.getName().equals(intent.getStringExtra(KEY_DIALOG))
                && intent.getIntExtra(KEY_HOST, 0) == System.identityHashCode(host);
    }

    public Intent getWrappedIntent() {
        return intent;
    }

    public boolean match(Object host, Class<?> dialogClass) {
        return match(intent, host, dialogClass);
    }
}
