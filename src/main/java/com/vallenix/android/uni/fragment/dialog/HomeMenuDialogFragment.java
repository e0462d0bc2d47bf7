/*
 * A plain dialog titled with a course's name; the course travels as a parcelable in the arguments
 * that newBundle builds.
 */
package com.vallenix.android.uni.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.uni.data.course.CourseConfig;

/**
 * The menu of the current course.
 */
public class HomeMenuDialogFragment extends FbDialogFragment {

    private static final String KEY_COURSE = "course";

    public static Bundle newBundle(CourseConfig courseConfig) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_COURSE, courseConfig);
        return bundle;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires arguments built by newBundle; the title is read straight from the course they
        // carry.
        CourseConfig courseConfig = getArguments().getParcelable(KEY_COURSE);
        return new AlertDialog.Builder(getActivity()).setTitle(courseConfig.getName()).create();
    }
}
