/*
 * Makes a dialog from a layout resource the caller names, filling its title view and two stacked
 * button views from Builder values. The builder only records settings; create runs the
 * constructor, which sets the content and then shows or hides each button. Each button only
 * dismisses the dialog: no listener is wired here, and BaseDialog receives null for its callback.
 */
package com.vallenix.android.app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vallenix.android.uni.R;

import unnamed.BaseDialog;

/**
 * A dialog whose buttons stand one above the other, in a layout of the screen's own
 * (setContentLayout) that holds R.id.dialog_title, R.id.dialog_positive and R.id.dialog_negative.
 * A button without text is hidden; either button closes the dialog.
 */
public class VerticalAlertDialog extends BaseDialog {

    private VerticalAlertDialog(Builder builder) {
        super(builder.context, builder.dialogManager, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentLayout must be called before create, because the lookups below expect
        // dialog_title, dialog_positive and dialog_negative in that layout.
        setContentView(builder.contentLayout);
        setupDialog(this);
        ((TextView) findViewById(R.id.dialog_title)).setText(builder.title);
        // Passing 0 as the colour keeps the positive button's text colour from the layout.
        button(R.id.dialog_positive, builder.positiveButton, 0);
        button(R.id.dialog_negative, builder.negativeButton, builder.negativeButtonColor);
    }

    /**
     * Empty or null text hides the button with GONE, so it takes no space and gets no click
     * handler. A colour of 0 leaves the layout's colour.
     */
    private void button(int id, String text, int color) {
        TextView button = findViewById(id);
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        if (color != 0) {
            button.setTextColor(color);
        }
        button.setOnClickListener(v -> dismiss());
    }

    public static class Builder {
        private final Context context;
        private DialogManager dialogManager;
        private int contentLayout;
        private String title;
        private String positiveButton;
        private String negativeButton;
        /**
         * Stays 0 until set, which button reads as no colour change.
         */
        private int negativeButtonColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDialogManager(DialogManager dialogManager) {
            this.dialogManager = dialogManager;
            return this;
        }

        public Builder setContentLayout(int contentLayout) {
            this.contentLayout = contentLayout;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negativeButton = text;
            return this;
        }

        public Builder setNegativeButtonColor(int color) {
            this.negativeButtonColor = color;
            return this;
        }

        public VerticalAlertDialog create() {
            return new VerticalAlertDialog(this);
        }
    }
}
