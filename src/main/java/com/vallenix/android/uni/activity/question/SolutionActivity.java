/*
 * Shows a submitted exercise's solutions one question at a time, with prev and next buttons, an
 * answer card and a more menu. onCreate reads the extras and wires the views, then onPostCreate
 * starts loadData. loadData fetches the exercise and its solutions on a worker thread and posts
 * the result back to the UI thread. onLoaded fills the shared shown list according to the mode,
 * and render draws one position of it. The buttons, the answer card dialog and the more menu all
 * move through position and shown.
 */
package com.vallenix.android.uni.activity.question;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.RequestAbortedException;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.common.util.L;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.api.question.GetExerciseApi;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;
import com.vallenix.android.uni.fragment.dialog.QuestionMoreDialogFragment;
import com.vallenix.android.uni.logic.SolutionPrefetcher;
import com.vallenix.android.uni.ui.bar.QuestionBar;
import com.vallenix.android.uni.ui.bar.SolutionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The solutions of a submitted exercise ("exerciseId" of the course "course_id"), one question at
 * a time from "questionIndex": the options with the correct ones and the user's wrong choice
 * marked, both answers, and the explanation. In "mode" MODE_WRONG only the questions the user did
 * not answer right are shown. The solutions come from the solution prefetcher's cache when the
 * practice screen fetched them already, else from the server.
 */
public class SolutionActivity extends BaseActivity {

    public static final String KEY_COURSE_ID = "course_id";
    public static final String KEY_EXERCISE_ID = "exerciseId";
    public static final String KEY_QUESTION_INDEX = "questionIndex";
    public static final String KEY_MODE = "mode";
    public static final String KEY_FROM = "from";

    public static final int MODE_ALL = 0;
    public static final int MODE_WRONG = 1;

    /**
     * Static, so every instance of this activity shares one worker thread: loads run one after
     * another, and a retry queues behind any load still running.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    @ViewId(R.id.solution_bar)
    private SolutionBar solutionBar;
    @ViewId(R.id.text_load_tip)
    private TextView loadTipView;
    @ViewId(R.id.container_solution)
    private View solutionContainer;
    @ViewId(R.id.text_solution_index)
    private TextView indexView;
    @ViewId(R.id.text_solution_content)
    private TextView contentView;
    @ViewId(R.id.container_solution_options)
    private LinearLayout optionsContainer;
    @ViewId(R.id.text_solution_answer)
    private TextView answerView;
    @ViewId(R.id.text_solution_explanation)
    private TextView explanationView;
    @ViewId(R.id.btn_prev)
    private Button prevButton;
    @ViewId(R.id.btn_next)
    private Button nextButton;

    private int courseId;
    private int exerciseId;
    private int questionIndex;
    private int mode;
    private int from;
    private Exercise exercise;
    /**
     * Indexed like the exercise's question ids and user answers; null until onLoaded runs.
     */
    private QuestionWithSolution[] questions;
    /**
     * The indexes (in the exercise) of the questions shown, in order.
     */
    private final List<Integer> shown = new ArrayList<Integer>();
    /**
     * An index into shown, not into questions: with shown [1, 4, 6], position 1 is exercise
     * question 4, displayed as number 5.
     */
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_solution;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        courseId = intent.getIntExtra(KEY_COURSE_ID, 0);
        exerciseId = intent.getIntExtra(KEY_EXERCISE_ID, 0);
        questionIndex = intent.getIntExtra(KEY_QUESTION_INDEX, 0);
        // Any value other than MODE_WRONG shows every question.
        mode = intent.getIntExtra(KEY_MODE, MODE_ALL);
        from = intent.getIntExtra(KEY_FROM, -1);
        // The listeners are set before any data exists; render's bounds check turns prev and next
        // taps into no-ops while shown is empty.
        initViews();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!isFinishing()) {
            loadData();
        }
    }

    public int getCourseId() {
        return courseId;
    }

    private void initViews() {
        solutionBar.showCollect(false);
        // Only the answer card, more and back callbacks act; the others are left empty.
        new QuestionBar.QuestionBarDelegate() {
            @Override
            public void onScratchClick() {
            }

            @Override
            public void onAnswerCardClick() {
                showAnswerCard();
            }

            @Override
            public void onTimeClick() {
            }

            @Override
            public void onMoreClick(int x) {
                // shown is empty until a load succeeds, so the more menu does nothing before then.
                if (!shown.isEmpty()) {
                    int index = shown.get(position);
                    mContextDelegate.showDialog(QuestionMoreDialogFragment.class,
                            QuestionMoreDialogFragment.newQuestionBundle(courseId, questions[index].getId(), index,
                                    false, from));
                }
            }

            @Override
            public void onBrowseProgressClick(int x) {
            }

            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRemoveClick() {
            }

            @Override
            public void onCollectClick(boolean prevState) {
            }
        }.delegate(solutionBar);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                render(position - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                render(position + 1);
            }
        });
    }

    private void loadData() {
        loadTipView.setVisibility(View.VISIBLE);
        loadTipView.setText(R.string.loading);
        loadTipView.setOnClickListener(null);
        // Hides the content on a retry too, so only the loading tip is visible while the load
        // runs.
        solutionContainer.setVisibility(View.GONE);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Exercise loadedExercise = null;
                QuestionWithSolution[] loadedQuestions = null;
                try {
                    loadedExercise = new GetExerciseApi(courseId, exerciseId).syncCall(getActivity());
                    // The id array's length sizes the array handed to the prefetcher, and fetch's
                    // return value becomes the loaded questions.
                    int[] ids = loadedExercise.getQuestionIds();
                    loadedQuestions = new SolutionPrefetcher(getActivity(), getUserLogic().getUserQuizId(), courseId,
                            exerciseId, false, ids, new QuestionWithSolution[ids.length]).fetch();
                } catch (ApiException e) {
                    // After an API error or an aborted request, the remaining locals stay null,
                    // and the UI thread shows the failure tip.
                    L.e(SolutionActivity.this, e);
                } catch (RequestAbortedException e) {
                    L.e(SolutionActivity.this, e);
                }
                // Copied into final locals so the anonymous Runnable below can capture them.
                final Exercise finalExercise = loadedExercise;
                final QuestionWithSolution[] finalQuestions = loadedQuestions;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The worker may finish after the user has left, and views must not be
                        // touched then.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // A partial result, meaning a null entry or a question without a solution,
                        // counts as a failure, so render never meets a missing question.
                        if (finalExercise != null && finalQuestions != null && isComplete(finalQuestions)) {
                            onLoaded(finalExercise, finalQuestions);
                        } else {
                            // Tapping the tip calls loadData again, which clears this listener
                            // before retrying.
                            loadTipView.setText(R.string.solution_load_failed);
                            loadTipView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns true for an empty array.
     */
    private static boolean isComplete(QuestionWithSolution[] questions) {
        for (QuestionWithSolution question : questions) {
            if (question == null || !question.hasSolution()) {
                return false;
            }
        }
        return true;
    }

    private void onLoaded(Exercise exercise, QuestionWithSolution[] questions) {
        this.exercise = exercise;
        this.questions = questions;
        // Cleared first so that a reload never duplicates entries.
        shown.clear();
        for (int i = 0; i < questions.length; i++) {
            // isRight is false for unanswered questions too, so MODE_WRONG keeps them. With 5
            // questions where 1 and 3 are right, shown becomes [0, 2, 4].
            if (mode != MODE_WRONG || !isRight(i)) {
                shown.add(i);
            }
        }
        // The tip stays visible with this message and no click listener, because loadData cleared
        // it, and the content stays hidden.
        if (shown.isEmpty()) {
            loadTipView.setText(R.string.solution_no_wrong);
            return;
        }
        loadTipView.setVisibility(View.GONE);
        solutionContainer.setVisibility(View.VISIBLE);
        // questionIndex is an exercise index, so it is mapped to a position. If the wrong-only
        // filter removed it, the first shown question opens: questionIndex 3 with shown [0, 2, 4]
        // gives position 0.
        int start = shown.indexOf(questionIndex);
        render(start < 0 ? 0 : start);
    }

    private boolean isRight(int index) {
        // Needs exercise and questions, which onLoaded assigns before its first call. Unlike
        // render, it does not check isDone.
        UserAnswer answer = exercise.getUserAnswer(index);
        return answer != null && questions[index].isCorrect(answer.getAnswer());
    }

    private void render(int newPosition) {
        // Out-of-range positions are ignored, so prev at the first question, next at the last, or
        // a stale dialog index changes nothing.
        if (newPosition < 0 || newPosition >= shown.size()) {
            return;
        }
        position = newPosition;
        int index = shown.get(position);
        QuestionWithSolution question = questions[index];
        UserAnswer answer = exercise.getUserAnswer(index);
        // Only an answer marked done counts as the user's choice. Otherwise no option is marked
        // wrong and the answer line says not answered.
        String userChoice = answer != null && answer.isDone() ? answer.getAnswer() : null;
        // The number is one-based and the total is the whole exercise, not the shown count:
        // exercise index 4 of 5 reads as 5 of 5 even in wrong-only mode.
        indexView.setText(getString(R.string.question_index, index + 1, questions.length));
        contentView.setText(question.getContent());
        optionsContainer.removeAllViews();
        String[] options = question.getOptions();
        List<String> correct = splitChoices(question.getCorrectAnswer());
        List<String> chosen = splitChoices(userChoice);
        for (int i = 0; i < options.length; i++) {
            TextView optionView = new TextView(this);
            int padding = UIUtils.dip2pix(12);
            optionView.setPadding(padding, padding, padding, padding);
            optionView.setText(getString(R.string.question_option, (char) ('A' + i), options[i]));
            // Choices are compared as decimal index strings, so a correct answer "0,2" marks
            // options A and C.
            String choice = String.valueOf(i);
            // Correct wins over chosen, so a right pick gets the right color. A chosen option that
            // is not correct gets the wrong color, and every other option stays white.
            int color = correct.contains(choice) ? R.color.solution_option_right
                    : chosen.contains(choice) ? R.color.solution_option_wrong : R.color.bg_white;
            optionView.setBackgroundColor(ContextCompat.getColor(this, color));
            optionsContainer.addView(optionView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        answerView.setText(getString(R.string.solution_answer, toLetters(question.getCorrectAnswer()),
                userChoice == null ? getString(R.string.solution_not_answered) : toLetters(userChoice)));
        explanationView.setText(question.getSolution());
        // Enabled by position within shown, not by exercise index.
        prevButton.setEnabled(position > 0);
        nextButton.setEnabled(position < shown.size() - 1);
    }

    private static List<String> splitChoices(String answer) {
        List<String> choices = new ArrayList<String>();
        if (answer != null) {
            // Splits on commas, trims each part and drops blanks: "0, 2,," gives ["0", "2"], and
            // null or "" gives an empty list.
            for (String choice : answer.split(",")) {
                if (choice.trim().length() > 0) {
                    choices.add(choice.trim());
                }
            }
        }
        return choices;
    }

    /**
     * "0,2" as "AC".
     */
    private static String toLetters(String answer) {
        StringBuilder letters = new StringBuilder();
        for (String choice : splitChoices(answer)) {
            try {
                // Each numeric choice becomes a letter counted from A; a non-numeric choice is
                // kept as written, so "1,x" gives "Bx".
                letters.append((char) ('A' + Integer.parseInt(choice)));
            } catch (NumberFormatException e) {
                letters.append(choice);
            }
        }
        return letters.toString();
    }

    private void showAnswerCard() {
        if (shown.isEmpty()) {
            return;
        }
        // Items follow shown's order, so dialog item i is position i, which is why the dialog
        // passes which straight to render.
        String[] items = new String[shown.size()];
        for (int i = 0; i < items.length; i++) {
            int index = shown.get(i);
            UserAnswer answer = exercise.getUserAnswer(index);
            // A missing or not-done answer is labelled to do; the others are labelled right or
            // wrong by isRight.
            int label = answer == null || !answer.isDone() ? R.string.solution_card_item_todo
                    : isRight(index) ? R.string.solution_card_item_right : R.string.solution_card_item_wrong;
            items[i] = getString(label, index + 1);
        }
        Bundle args = new Bundle();
        args.putStringArray(AnswerCardDialog.KEY_ITEMS, items);
        mContextDelegate.showDialog(AnswerCardDialog.class, args);
    }

    /**
     * The questions shown with whether each was answered right; a tap goes to the question.
     */
    public static class AnswerCardDialog extends FbDialogFragment {
        static final String KEY_ITEMS = "items";

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Missing arguments or a missing array give an empty list instead of failing.
            String[] items = getArguments() == null ? null : getArguments().getStringArray(KEY_ITEMS);
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.question_answer_card)
                    .setItems(items == null ? new String[0] : items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The tap only navigates when the dialog is hosted by a
                            // SolutionActivity. which is treated as a position in shown, and
                            // render ignores it if it is out of range.
                            if (getActivity() instanceof SolutionActivity) {
                                ((SolutionActivity) getActivity()).render(which);
                            }
                        }
                    })
                    .setNegativeButton(R.string.dialog_close, null)
                    .create();
        }
    }
}
