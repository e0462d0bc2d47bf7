package com.vallenix.truman.ui;

import android.content.Context;
import android.widget.EditText;

import com.vallenix.android.uni.R;

/**
 * Checks of form fields: a failing field shows its error on itself.
 */
public class FormValidator {

    public static String getContent(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    public static boolean validateEmpty(EditText editText) {
        if (getContent(editText).length() == 0) {
            editText.setError(editText.getContext().getString(R.string.tip_input_empty));
            return false;
        }
        return true;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean validatePhone(Context context, EditText editText) {
        if (!getContent(editText).matches("1\\d{10}")) {
            editText.setError(context.getString(R.string.tip_mobile_illegal));
            return false;
        }
        return true;
    }
}
