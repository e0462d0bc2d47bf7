/*
 * Builds a plain alert dialog in code from a Builder's settings: a white vertical panel holding an
 * optional title, the message, and a row with the negative button and then the positive one. The
 * Builder's setters, many of them under two or three names, only record values; create or build
 * makes the dialog, and its constructor lays out the views and wires the listener. A button click
 * first dismisses the dialog and then calls the listener. A cancel calls onCancel, and the
 * callback handed to BaseDialog calls onDismiss.
 */
package com.vallenix.android.app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.BaseDialog;
import unnamed.DimenUtils;

/**
 * A dialog with an optional title, a message and up to two buttons. The listener hears which
 * button closed it, that it was cancelled, and that it went away (onDismiss, after either).
 * Screens name the listener's calls differently: onPositiveClick passes to onPositive and then
 * to onConfirm, onNegativeClick to onNegative.
 */
public class AlertDialog extends BaseDialog {

    /**
     * Every method has a default, so a listener overrides only what it needs. A positive click
     * runs onPositiveClick, then onPositive, then onConfirm, unless an override breaks that chain.
     * A negative click ends at onNegative, which does nothing by default.
     */
    public interface Listener {
        default void onPositiveClick() {
            onPositive();
        }

        default void onNegativeClick() {
            onNegative();
        }

        default void onPositive() {
            onConfirm();
        }

        default void onNegative() {
        }

        default void onConfirm() {
        }

        default void onCancel() {
        }

        default void onDismiss() {
        }
    }

    public interface DialogListener extends Listener {
    }

    public interface Callback extends Listener {
    }

    /**
     * The dismiss callback reads builder.listener only when it runs, and skips a null listener as
     * every other hook here does.
     */
    private AlertDialog(final Builder builder) {
        super(builder.context, builder.dialogManager, () -> {
            if (builder.listener != null) {
                builder.listener.onDismiss();
            }
        }, builder.theme);
        setCancelable(builder.cancelable);
        // Android accepts requestWindowFeature only before content is set, so this must stay ahead
        // of setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        int padding = DimenUtils.dp2px(20);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // The bottom padding is half of the other sides: if dp2px(20) gives 60, the sides get 60
        // px and the bottom 30 px.
        content.setPadding(padding, padding, padding, padding / 2);
        // A null or empty title adds no view at all, so the message becomes the panel's first
        // child.
        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(17);
            title.setTextColor(Color.BLACK);
            title.setGravity(builder.titleGravity);
            content.addView(title);
        }
        // The message view is always added, even for a null message; its half padding above and
        // below sets it apart from the title and the buttons.
        TextView message = new TextView(context);
        message.setText(builder.message);
        message.setGravity(builder.messageGravity);
        message.setTextSize(15);
        message.setPadding(0, padding / 2, 0, padding / 2);
        content.addView(message);

        // Gravity END pushes the buttons to the row's trailing edge. Negative is added first, so
        // positive sits last, nearest that edge.
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        if (!TextUtils.isEmpty(builder.negativeButton)) {
            buttons.addView(button(context, builder.negativeButton, v -> {
                // dismiss runs before the listener call, so the dialog is already closing when the
                // click handler runs.
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onNegativeClick();
                }
            }));
        }
        // Empty text leaves a button out. With neither text the row is empty, and the dialog
        // closes only by cancelling or by code calling dismiss.
        if (!TextUtils.isEmpty(builder.positiveButton)) {
            buttons.addView(button(context, builder.positiveButton, v -> {
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onPositiveClick();
                }
            }));
        }
        content.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        // Only a cancel, such as the back key, reaches onCancel; a button's dismiss does not,
        // because dismissing is not cancelling.
        setOnCancelListener(dialog -> {
            if (builder.listener != null) {
                builder.listener.onCancel();
            }
        });
    }

    /**
     * Buttons are plain clickable TextViews in a fixed blue (0xFF1E88E5), with equal padding of
     * dp2px(12) on all sides.
     */
    private static TextView button(Context context, String text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(15);
        button.setTextColor(0xFF1E88E5);
        int padding = DimenUtils.dp2px(12);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        return button;
    }

    public static class Builder {
        private final Context context;
        private DialogManager dialogManager;
        private String title;
        private String message;
        private String positiveButton;
        private String negativeButton;
        private Listener listener;
        /**
         * Dialogs can be cancelled unless cancelable(false) or setCancelable(false) turns this
         * off.
         */
        private boolean cancelable = true;
        /**
         * Stays 0 unless set; the value goes straight to BaseDialog.
         */
        private int theme;
        /**
         * The title is centred and the message starts at the leading edge unless setTitleGravity
         * or setMessageGravity changes them.
         */
        private int titleGravity = Gravity.CENTER;
        private int messageGravity = Gravity.START;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dialogManager(DialogManager dialogManager) {
            this.dialogManager = dialogManager;
            return this;
        }

        public Builder setDialogManager(DialogManager dialogManager) {
            return dialogManager(dialogManager);
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(String title) {
            return title(title);
        }

        /**
         * The dialog's theme (a style resource); 0 for the default.
         */
        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setTitleGravity(int gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        /**
         * The string is resolved at once through the builder's context, so an unknown id throws
         * here rather than at create.
         */
        public Builder setMessageRes(int resId) {
            return message(context.getString(resId));
        }

        public Builder setPositiveButtonRes(int resId) {
            return positiveButton(context.getString(resId));
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            return cancelable(cancelable);
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(String message) {
            return message(message);
        }

        public Builder positiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setPositiveButton(String text) {
            return positiveButton(text);
        }

        public Builder setPositiveText(String text) {
            return positiveButton(text);
        }

        public Builder negativeButton(String text) {
            this.negativeButton = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            return negativeButton(text);
        }

        public Builder setNegativeText(String text) {
            return negativeButton(text);
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setListener(Listener listener) {
            return listener(listener);
        }

        public Builder callback(Callback callback) {
            return listener(callback);
        }

        /**
         * The listener of a dialog whose positive button has no text of its own: it says 确定.
         */
        public Builder setPositiveListener(Listener listener) {
            // Only a null or empty positive text is replaced with the default. A setPositiveButton
            // called earlier keeps its text, and one called later overwrites the default.
            if (TextUtils.isEmpty(positiveButton)) {
                positiveButton = "确定";
            }
            return listener(listener);
        }

        /**
         * Each call builds a new dialog from the builder's current values, so the same builder can
         * make several dialogs.
         */
        public AlertDialog create() {
            return new AlertDialog(this);
        }

        public AlertDialog build() {
            return create();
        }
    }
}
