package com.vallenix.android.question.common.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

import unnamed.R;

/**
 * Shown while an exercise's clock is paused; closing it goes on with the exercise.
 */
public class QuestionTimePauseDialog extends FbDialogFragment {

    @Override
    protected Dialog innerCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.question_paused)
                .setPositiveButton(R.string.question_continue, null)
                .create();
    }
}
