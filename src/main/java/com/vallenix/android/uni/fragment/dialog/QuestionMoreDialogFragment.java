package com.vallenix.android.uni.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.util.ActivityUtils;

/**
 * The "more" menu of a question or solution page, titled with the question's number. It offers
 * writing a note on the question, except during a mock exam, whose questions stay closed until
 * it is over.
 */
public class QuestionMoreDialogFragment extends FbDialogFragment {

    private static final String KEY_COURSE_ID = "course_id";
    private static final String KEY_QUESTION_ID = "question_id";
    private static final String KEY_POSITION = "position";
    private static final String KEY_IS_QUESTION = "is_question";
    private static final String KEY_FROM = "from";
    private static final String KEY_MKDS = "mkds";

    /**
     * position is the index of the question in its exercise; isQuestion tells a question page
     * from a solution page.
     */
    public static Bundle newQuestionBundle(int courseId, int questionId, int position, boolean isQuestion, int from) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_COURSE_ID, courseId);
        bundle.putInt(KEY_QUESTION_ID, questionId);
        bundle.putInt(KEY_POSITION, position);
        bundle.putBoolean(KEY_IS_QUESTION, isQuestion);
        bundle.putInt(KEY_FROM, from);
        return bundle;
    }

    public static Bundle newMkdsQuestionBundle(int courseId, int questionId, int position, boolean isQuestion, int from) {
        Bundle bundle = newQuestionBundle(courseId, questionId, position, isQuestion, from);
        bundle.putBoolean(KEY_MKDS, true);
        return bundle;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments() == null ? new Bundle() : getArguments();
        int position = args.getInt(KEY_POSITION);
        boolean mkds = args.getBoolean(KEY_MKDS);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.question_more_title, position + 1))
                .setNegativeButton(R.string.dialog_close, null);
        if (mkds) {
            builder.setMessage(R.string.question_more_mkds_tip);
        } else {
            builder.setItems(new String[] {getString(R.string.question_more_note)}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityUtils.toNoteEdit(getActivity(), args.getInt(KEY_COURSE_ID),
                            args.getInt(KEY_QUESTION_ID), null);
                }
            });
        }
        return builder.create();
    }
}
