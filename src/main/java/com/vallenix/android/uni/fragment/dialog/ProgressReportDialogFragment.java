/*
 * Builds a text dialog about one keypoint. The first line is the question count formatted by
 * progress_report_count, then comes one "band: number" line per mastery band, pairing the string
 * array progress_report_bands with the progresses array passed to newBundle.
 */
package com.vallenix.android.uni.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.uni.R;

/**
 * How the user did on a keypoint: of its questions, how many fall in each band of mastery.
 */
public class ProgressReportDialogFragment extends FbDialogFragment {

    private static final String KEY_COUNT = "count";
    private static final String KEY_PROGRESSES = "progresses";

    public static Bundle newBundle(int count, int[] progresses) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_COUNT, count);
        bundle.putIntArray(KEY_PROGRESSES, progresses);
        return bundle;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int[] progresses = getArguments().getIntArray(KEY_PROGRESSES);
        String[] bands = getResources().getStringArray(R.array.progress_report_bands);
        StringBuilder text = new StringBuilder(getString(R.string.progress_report_count, getArguments().getInt(KEY_COUNT)));
        // Stops at the shorter of the two arrays, so extra counts or extra band labels are left
        // out; with 4 counts and 3 labels, three lines follow the first.
        for (int i = 0; i < progresses.length && i < bands.length; i++) {
            text.append('\n').append(bands[i]).append(": ").append(progresses[i]);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.progress_report_title)
                .setMessage(text)
                .create();
    }
}
