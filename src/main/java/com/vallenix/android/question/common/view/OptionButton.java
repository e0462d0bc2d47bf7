package com.vallenix.android.question.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A round button with a short label, such as an option letter or a question number.
 */
public class OptionButton extends AppCompatTextView {

    public OptionButton(Context context) {
        this(context, null);
    }

    public OptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * The button of a single choice, which is also what an answer card shows per question.
     */
    public static class SingleOptionButton extends OptionButton {

        public SingleOptionButton(Context context) {
            super(context);
        }

        public SingleOptionButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * The state of an option while a question is answered: chosen or not.
     */
    public enum QuestionState {
        NORMAL, SELECTED
    }
}
