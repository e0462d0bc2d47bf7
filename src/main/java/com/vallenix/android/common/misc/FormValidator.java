package com.vallenix.android.common.misc;

import android.content.Context;
import android.widget.Toast;

import com.vallenix.android.uni.R;

/**
 * Checks what the user typed into the account forms, and tells what is wrong.
 */
public final class FormValidator {

    private FormValidator() {
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean checkMobile(Context context, String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            Toast.makeText(context, R.string.tip_mobile_illegal, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 6 to 16 characters, typed the same twice.
     */
    public static boolean checkPassword(Context context, String password, String confirm) {
        if (password == null || password.length() < 6 || password.length() > 16) {
            Toast.makeText(context, R.string.tip_password_length, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!password.equals(confirm)) {
            Toast.makeText(context, R.string.tip_password_not_same, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
