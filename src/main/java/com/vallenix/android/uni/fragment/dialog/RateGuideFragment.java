package com.vallenix.android.uni.fragment.dialog;

import android.content.Context;

import com.vallenix.android.common.FbApplication;
import com.vallenix.android.uni.R;

/**
 * Asks once whether the user likes the app, after the first days of use.
 */
public class RateGuideFragment extends AlertDialogFragment {

    private static final String PREF_NAME = "rate.guide";
    private static final long SHOW_AFTER = 3L * 24 * 3600 * 1000;

    /**
     * True once, when the user has had the app for some days; the first call only notes the
     * start.
     */
    public static boolean shouldShow() {
        android.content.SharedPreferences preferences =
                FbApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long first = preferences.getLong("first.use", 0);
        if (first == 0) {
            preferences.edit().putLong("first.use", now).commit();
            return false;
        }
        if (preferences.getBoolean("shown", false) || now - first < SHOW_AFTER) {
            return false;
        }
        preferences.edit().putBoolean("shown", true).commit();
        return true;
    }

    @Override
    protected String getMessage() {
        return getString(R.string.rate_guide_message);
    }

    @Override
    protected String getPositiveButtonLabel() {
        return getString(R.string.rate_guide_ok);
    }

    @Override
    protected String getNegativeButtonLabel() {
        return getString(R.string.update_later);
    }
}
