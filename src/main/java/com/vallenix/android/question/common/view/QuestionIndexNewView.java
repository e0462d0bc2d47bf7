package com.vallenix.android.question.common.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vallenix.android.business.question.data.Exercise;

import unnamed.DimenUtils;
import unnamed.R;

/**
 * The head of a question page: the question's number of all in the exercise, and where the
 * question comes from. In a solution the number takes the colour of the answer's state.
 */
public class QuestionIndexNewView extends LinearLayout {

    public enum Mode {
        QUESTION, SOLUTION
    }

    private final TextView indexView;
    private final TextView sourceView;

    public QuestionIndexNewView(Context context) {
        super(context);
        int padding = DimenUtils.dpToPx(15);
        setPadding(padding, padding, padding, 0);
        indexView = new TextView(context);
        indexView.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        addView(indexView);
        sourceView = new TextView(context);
        sourceView.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        sourceView.setPadding(padding, 0, 0, 0);
        addView(sourceView);
    }

    /**
     * index counts from 0. The two flags are the callers' options for parts this head does not
     * have; a listener, when given, hears taps on it.
     */
    public void render(String source, Exercise exercise, int index, boolean flag1, boolean flag2, Mode mode,
                       View.OnClickListener listener) {
        int count = exercise != null && exercise.sheet != null && exercise.sheet.questionIds != null
                ? exercise.sheet.questionIds.length : 0;
        indexView.setText(count > 0 ? getContext().getString(R.string.question_index, index + 1, count)
                : String.valueOf(index + 1));
        sourceView.setText(source);
        if (listener != null) {
            setOnClickListener(listener);
        }
    }

    /**
     * 1 answered right, 2 answered wrong; otherwise the number keeps its colour.
     */
    public void showAnswerState(int state) {
        if (state == 1 || state == 2) {
            indexView.setTextColor(ContextCompat.getColor(getContext(), state == 1 ? R.color.app_primary : R.color.app_accent));
        }
    }
}
