/*
 * Builds the pager's pages from the controller: a position the indexer gives a question menu
 * becomes a question page, and any other position becomes the submit page. Pages keep only their
 * position in their arguments. They look up the controller through the parent fragment each time
 * their view is built, so that parent has to implement ExerciseHost. On a question page with
 * options, each change of the chosen options becomes a choice answer, put in the controller's
 * answer store and passed to its syncer.
 */
package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.vallenix.android.business.question.data.Question;
import com.vallenix.android.business.question.data.UserAnswer;
import com.vallenix.android.business.question.data.answer.ChoiceAnswer;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.question.common.view.OptionButton;
import com.vallenix.android.question.common.view.OptionPanel;
import com.vallenix.android.question.common.view.QuestionIndexNewView;
import com.vallenix.android.ubb.UbbView;

/**
 * The pages of an exercise (QuestionIndexer): a page per question, where a chosen option is the
 * answer, kept and sent at once; then the page that hands the exercise in. The pages find the
 * exercise through the fragment that holds the pager (ExerciseHost).
 */
public class ExercisePagerAdapter extends BaseFragmentPagerAdapter {

    private final ExerciseController controller;

    public ExercisePagerAdapter(FragmentManager manager, ExerciseController controller) {
        super(manager);
        this.controller = controller;
    }

    @Override
    public Fragment getItem(int position) {
        // A position with no question menu gets the submit page, which needs no arguments.
        if (!controller.getIndexer().hasQuestionMenu(position)) {
            return new SubmitPage();
        }
        Fragment page = new QuestionPage();
        Bundle args = new Bundle();
        // Only the position is stored, so a page recreated by the fragment manager finds its
        // question again through the indexer.
        args.putInt("position", position);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return controller.getIndexer().getCount();
    }

    public static class QuestionPage extends FbFragment {

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The controller is fetched from the parent fragment rather than kept, and the cast
            // fails if the parent isn't an ExerciseHost.
            ExerciseController controller = ((ExerciseHost) getParentFragment()).getViewModel();
            int position = getArguments().getInt("position");
            long questionId = controller.getIndexer().getQuestionId(position);
            Question question = controller.getQuestion(questionId);
            LinearLayout column = new LinearLayout(inflater.getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            QuestionIndexNewView indexView = new QuestionIndexNewView(inflater.getContext());
            indexView.render(null, controller.getExercise(), controller.getQuestionIndex(questionId), false, false,
                    QuestionIndexNewView.Mode.QUESTION, null);
            column.addView(indexView);
            int padding = DimenUtils.dpToPx(15);
            UbbView content = new UbbView(inflater.getContext());
            // A question the controller doesn't have still gets its index view, with null content
            // and no option panel.
            content.setUbb(question == null ? null : question.content);
            column.addView(content);
            ViewUtils.setMargins(content, padding, padding, padding, 0);
            if (question != null && QuestionTypes.hasOptions(question.type)) {
                OptionPanel options = OptionPanel.create(inflater.getContext(), question.type);
                // The saved answer is turned back into per-option states so the panel shows
                // earlier choices; the count passed is the number of options rendered.
                options.render(question.type, OptionRender.toOptions(question.accessories), savedStates(controller, questionId,
                        OptionRender.toOptions(question.accessories).length));
                // Every state change saves the panel's whole current choice, not just what
                // changed.
                options.setStateChangeListener(states -> saveChoices(controller, questionId, options.getChoices()));
                column.addView(options);
                ViewUtils.setMargins(options, padding, padding, padding, 0);
            }
            ScrollView scrollView = new ScrollView(inflater.getContext());
            scrollView.addView(column);
            return scrollView;
        }

        private static OptionButton.QuestionState[] savedStates(ExerciseController controller, long questionId, int count) {
            UserAnswer userAnswer = controller.getAnswerStore().get(questionId);
            // Entries left null are unselected, and a choice index at or above count is dropped,
            // so choices 0 and 2 over four options give SELECTED, null, SELECTED, null.
            OptionButton.QuestionState[] states = new OptionButton.QuestionState[count];
            // A missing answer, or one that isn't a choice answer, leaves every option unselected.
            if (userAnswer != null && userAnswer.answer instanceof ChoiceAnswer) {
                for (int choice : ChoiceUtils.toChoices(((ChoiceAnswer) userAnswer.answer).getChoice())) {
                    if (choice < count) {
                        states[choice] = OptionButton.QuestionState.SELECTED;
                    }
                }
            }
            return states;
        }

        private static void saveChoices(ExerciseController controller, long questionId, int[] choices) {
            UserAnswer userAnswer = controller.getAnswerStore().get(questionId);
            if (userAnswer == null) {
                userAnswer = new UserAnswer();
                userAnswer.questionId = questionId;
                userAnswer.setQuestionIndex(controller.getQuestionIndex(questionId));
            }
            // No choices becomes an empty answer string, which still replaces the earlier answer.
            userAnswer.answer = new ChoiceAnswer(choices == null ? "" : ChoiceUtils.toAnswerString(choices));
            // Stored locally first, then handed to the syncer for the server.
            controller.getAnswerStore().put(userAnswer);
            controller.getAnswerSyncer().update(userAnswer);
        }
    }

    /**
     * The last page: hands the exercise in.
     */
    public static class SubmitPage extends FbFragment {

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView submit = new TextView(inflater.getContext());
            submit.setText(R.string.question_submit);
            submit.setGravity(Gravity.CENTER);
            // Hands the exercise in through the controller; the outcome arrives on its submit
            // state, not here.
            submit.setOnClickListener(v -> ((ExerciseHost) getParentFragment()).getViewModel().submit());
            return submit;
        }
    }
}
