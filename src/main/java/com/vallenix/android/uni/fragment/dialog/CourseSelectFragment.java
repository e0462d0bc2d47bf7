/*
 * Shows the courses as a single-choice list with the selected one checked, and reports the outcome
 * by local broadcast rather than a callback. A tap sends "home.course.selected" carrying a Bundle
 * under "args" whose "selected_index" is the tapped position, and cancelling sends
 * "home.course.select.cancel". Callers build the arguments with newBundle before showing the
 * dialog.
 */
package com.vallenix.android.uni.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.uni.data.course.CourseConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The choice of course on home. The choice is sent as "home.course.selected" with the index in
 * "args", leaving it as "home.course.select.cancel".
 */
public class CourseSelectFragment extends FbDialogFragment {

    private static final String KEY_COURSES = "courses";
    private static final String KEY_SELECTED = "selected_index";

    public static Bundle newBundle(List<CourseConfig> courses, int selectedIndex) {
        Bundle bundle = new Bundle();
        // Copied into an ArrayList because putParcelableArrayList takes only that type; the list
        // order fixes the indices the dialog reports.
        bundle.putParcelableArrayList(KEY_COURSES, new ArrayList<CourseConfig>(courses));
        bundle.putInt(KEY_SELECTED, selectedIndex);
        return bundle;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<CourseConfig> courses = getArguments().getParcelableArrayList(KEY_COURSES);
        String[] names = new String[courses.size()];
        // names[i] lines up with courses.get(i), so the index sent back is an index into the same
        // courses list.
        for (int i = 0; i < names.length; i++) {
            names[i] = courses.get(i).getName();
        }
        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(names, getArguments().getInt(KEY_SELECTED), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle args = new Bundle();
                        // Reuses the key "selected_index", so a receiver reads the choice from
                        // args with that same key; for example, tapping the third name sends 2.
                        args.putInt(KEY_SELECTED, which);
                        LocalBroadcastManager.getInstance(getActivity())
                                .sendBroadcast(new Intent("home.course.selected").putExtra("args", args));
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("home.course.select.cancel"));
    }
}
