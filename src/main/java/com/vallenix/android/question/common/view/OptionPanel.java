/*
 * Builds one row per option: a label button and a UbbView with the option's text. A state per
 * option is kept in the states array, which runs parallel to buttons. render wires each row to
 * onOptionClick, which updates the states, repaints the buttons and reports both a copy of the
 * states and the chosen indexes to the two listeners. renderSolution rebuilds the rows without any
 * click handling and only paints colours. Both renders start with addRows, which replaces both
 * arrays, so earlier choices are kept only when they are passed back in as savedStates.
 */
package com.vallenix.android.question.common.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.vallenix.android.ubb.UbbView;

import unnamed.AnswerSpanHelper;
import unnamed.DimenUtils;
import unnamed.QuestionUtils;
import unnamed.R;

/**
 * The options of a choice question, one row each: the option's label and its text. While the
 * question is answered a tap chooses an option (a single choice drops the one chosen before, a
 * multiple choice toggles it); the solution marks the correct options and the user's wrong ones.
 */
public class OptionPanel extends LinearLayout {

    public interface StateChangeListener {
        void onStateChanged(OptionButton.QuestionState[] states);
    }

    public interface ChoiceChangedListener {
        void onChoiceChanged(int[] choices);
    }

    private final boolean multiple;
    /**
     * These stay empty until the first render, so before then getChoices returns null and
     * showStates does nothing.
     */
    private OptionButton[] buttons = new OptionButton[0];
    private OptionButton.QuestionState[] states = new OptionButton.QuestionState[0];
    private StateChangeListener stateChangeListener;
    private ChoiceChangedListener choiceChangedListener;

    public OptionPanel(Context context, boolean multiple) {
        super(context);
        this.multiple = multiple;
        setOrientation(VERTICAL);
    }

    public static OptionPanel create(Context context, int questionType) {
        // Whether several options may be chosen comes only from QuestionUtils.needsConfirm for the
        // question type.
        return new OptionPanel(context, QuestionUtils.needsConfirm(questionType));
    }

    /**
     * Shows the options to answer, in the states kept for them (none: nothing chosen).
     */
    public void render(int questionType, String[] options, OptionButton.QuestionState[] savedStates) {
        addRows(questionType, options);
        for (int i = 0; i < options.length; i++) {
            final int index = i;
            // A missing or short savedStates array, or a null entry in it, falls back to NORMAL.
            // Example: two saved states for four options leave options 2 and 3 unchosen.
            states[i] = savedStates != null && i < savedStates.length && savedStates[i] != null
                    ? savedStates[i] : OptionButton.QuestionState.NORMAL;
            // Row i is child i, because addRows removed all views and added exactly one row per
            // option.
            getChildAt(i).setOnClickListener(v -> onOptionClick(index));
        }
        showStates();
    }

    /**
     * Shows the options of an answered question: the correct ones, and the user's choices that
     * are wrong.
     */
    public void renderSolution(int questionType, String[] options, int[] userChoices, int[] correctChoices) {
        addRows(questionType, options);
        // Wrong colours are painted first and correct ones after, so a user choice that is also
        // correct ends up with the right colour. Indexes past the last option are skipped.
        for (int choice : userChoices) {
            if (choice < buttons.length) {
                buttons[choice].setBackgroundResource(R.color.solution_option_wrong);
            }
        }
        for (int choice : correctChoices) {
            if (choice < buttons.length) {
                buttons[choice].setBackgroundResource(R.color.solution_option_right);
            }
        }
    }

    private void addRows(int questionType, String[] options) {
        removeAllViews();
        String labels = AnswerSpanHelper.getLabel(questionType);
        buttons = new OptionButton[options.length];
        states = new OptionButton.QuestionState[options.length];
        int size = DimenUtils.dpToPx(32);
        for (int i = 0; i < options.length; i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, DimenUtils.dpToPx(8), 0, DimenUtils.dpToPx(8));
            buttons[i] = new OptionButton(getContext());
            // Each option takes the label character at its index; with no labels, or too few, the
            // button stays blank.
            buttons[i].setText(labels != null && i < labels.length() ? String.valueOf(labels.charAt(i)) : "");
            row.addView(buttons[i], new LayoutParams(size, size));
            UbbView text = new UbbView(getContext());
            text.setUbb(options[i]);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.leftMargin = DimenUtils.dpToPx(12);
            row.addView(text, params);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onOptionClick(int index) {
        boolean selected = states[index] == OptionButton.QuestionState.SELECTED;
        if (!multiple) {
            for (int i = 0; i < states.length; i++) {
                states[i] = OptionButton.QuestionState.NORMAL;
            }
        }
        // Example: in a single choice with option 1 chosen, tapping 1 clears all states and sets
        // it again, so it stays chosen. In a multiple choice the same tap turns it off.
        states[index] = selected && multiple ? OptionButton.QuestionState.NORMAL : OptionButton.QuestionState.SELECTED;
        showStates();
        if (stateChangeListener != null) {
            // The listener gets a copy, so changing the array it receives does not change the
            // panel's states.
            stateChangeListener.onStateChanged(states.clone());
        }
        if (choiceChangedListener != null) {
            int[] choices = getChoices();
            // The listener gets an empty array instead of null when nothing is chosen.
            choiceChangedListener.onChoiceChanged(choices != null ? choices : new int[0]);
        }
    }

    private void showStates() {
        for (int i = 0; i < buttons.length; i++) {
            // A background of 0 clears any earlier colour on unchosen options.
            buttons[i].setBackgroundResource(states[i] == OptionButton.QuestionState.SELECTED
                    ? R.color.question_option_checked : 0);
        }
    }

    /**
     * The chosen options in order; null when none is chosen.
     */
    public int[] getChoices() {
        // Works in two passes: it counts the chosen options to size the array, then fills it in
        // index order. Example: SELECTED, NORMAL, SELECTED gives [0, 2].
        int count = 0;
        for (OptionButton.QuestionState state : states) {
            if (state == OptionButton.QuestionState.SELECTED) {
                count++;
            }
        }
        if (count == 0) {
            return null;
        }
        int[] choices = new int[count];
        for (int i = 0, j = 0; i < states.length; i++) {
            if (states[i] == OptionButton.QuestionState.SELECTED) {
                choices[j++] = i;
            }
        }
        return choices;
    }

    public void setStateChangeListener(StateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public void setChoiceChangedListener(ChoiceChangedListener listener) {
        this.choiceChangedListener = listener;
    }
}
