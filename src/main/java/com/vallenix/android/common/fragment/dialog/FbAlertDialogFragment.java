/*
 * Builds a platform AlertDialog from hooks a subclass can override (title, message, button labels,
 * cancelability) and turns user actions into local broadcasts. A positive press sends the
 * button-click intent. The negative button and the platform cancel path both go through
 * onCancel(), which sends the cancel intent. Each broadcast names this dialog's class and host
 * screen so a receiver can match it.
 */
package com.vallenix.android.common.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallenix.android.common.broadcast.intent.DialogButtonClickIntent;
import com.vallenix.android.common.broadcast.intent.DialogCancelIntent;

/**
 * A message with up to two buttons. The positive one sends DIALOG_BUTTON_CLICKED; the negative
 * one, the back key or a touch outside send DIALOG_CANCELED; both name this dialog and its
 * screen.
 */
public class FbAlertDialogFragment extends FbDialogFragment {

    protected CharSequence getTitle() {
        return null;
    }

    protected CharSequence getMessage() {
        return null;
    }

    /**
     * Defaults to the platform's OK text; returning null drops the positive button.
     */
    protected String getPositiveButtonLabel() {
        return getString(android.R.string.ok);
    }

    /**
     * null by default, so there is no negative button unless a subclass gives a label.
     */
    protected String getNegativeButtonLabel() {
        return null;
    }

    protected boolean cancelable() {
        return true;
    }

    protected void onPositiveButtonClick() {
        LocalBroadcastManager.getInstance(getActivity())
                .sendBroadcast(new DialogButtonClickIntent(this).getWrappedIntent());
    }

    protected void onCancel() {
        LocalBroadcastManager.getInstance(getActivity())
                .sendBroadcast(new DialogCancelIntent(this).getWrappedIntent());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set before building; false stops the back key and outside touches from closing the
        // dialog, leaving only the buttons.
        setCancelable(cancelable());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getTitle())
                .setMessage(getMessage());
        if (getPositiveButtonLabel() != null) {
            builder.setPositiveButton(getPositiveButtonLabel(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onPositiveButtonClick();
                }
            });
        }
        if (getNegativeButtonLabel() != null) {
            builder.setNegativeButton(getNegativeButtonLabel(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onCancel();
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached by the back key or an outside touch, not by the negative button, so each path
        // sends exactly one cancel broadcast.
        super.onCancel(dialog);
        onCancel();
    }
}
