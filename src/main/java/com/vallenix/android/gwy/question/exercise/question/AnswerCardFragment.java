/*
 * Builds an answer card as a bare white RecyclerView and fills the base class's hooks:
 * getRecyclerView returns that view, and createAdapter builds the adapter. The card reads the
 * question ids, the sheet name and the answers from the parent fragment's ExerciseController. The
 * parent fragment must be an ExerciseHost. Adapter position 0 holds the sheet title, so each
 * question button sits one position after its item. A tap moves the host's pager and closes the
 * card with an animation.
 */
package com.vallenix.android.gwy.question.exercise.question;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.business.question.data.UserAnswer;
import com.vallenix.android.question.common.fragment.BaseAnswerCardFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExerciseController;
import unnamed.ExerciseHost;
import unnamed.FragmentAnimations;
import unnamed.R;

/**
 * The answer card of an exercise shown over its pager (ExerciseHost): the paper's name over a
 * button per question, marked when answered; a tap goes to the question's page.
 */
public class AnswerCardFragment extends BaseAnswerCardFragment {

    private RecyclerView recyclerView;

    /**
     * solution: the card of an exercise's solution; this card shows the answering state.
     */
    public static Fragment newInstance(boolean solution) {
        // The flag is stored in the arguments under the key "solution".
        Fragment fragment = new AnswerCardFragment();
        Bundle args = new Bundle();
        args.putBoolean("solution", solution);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setBackgroundResource(R.color.bg_white);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refresh runs only after the activity exists, because createAdapter needs the parent
        // fragment and its view model.
        refresh();
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected AnswerCardAdapter createAdapter(int column) {
        // Casting here means this card only works as a child of an ExerciseHost.
        ExerciseHost host = (ExerciseHost) getParentFragment();
        ExerciseController controller = host.getViewModel();
        // Copied into a List<Object> to match the adapter's item type. Each entry stays the boxed
        // id that the bind step casts back to Long.
        List<Object> questionIds = new ArrayList<>(controller.getQuestionIds());
        return new AnswerCardAdapter<Object>(questionIds, controller.getExercise().sheet.name, column, position -> position) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof SheetTitleViewHolder) {
                    ((SheetTitleViewHolder) holder).bind(title);
                } else if (holder instanceof OptionViewHolder) {
                    // Subtracts 1 because the title takes position 0. The button shows this count,
                    // and the tap opens page number - 1. So the button labelled 1 opens page 0.
                    int number = items.countQuestionsUpTo(position - 1);
                    // An item's data must be a Long question id, or this cast fails. With no
                    // stored answer, the button shows as not answered.
                    UserAnswer answer = controller.getAnswerStore().get((Long) items.getItem(position - 1).data);
                    OptionViewHolder optionHolder = (OptionViewHolder) holder;
                    optionHolder.getOptionButton().setText(String.valueOf(number));
                    // A button counts as answered only when an answer exists and isDone is true.
                    optionHolder.getOptionButton().setBackgroundResource(answer != null && answer.isDone()
                            ? R.drawable.answer_btn_answered : R.drawable.answer_btn_not_answered);
                    optionHolder.setClickListener(v -> {
                        // Sets the page before the card leaves, so the pager is already on the
                        // chosen question when it shows again.
                        host.setCurrentPage(number - 1);
                        FragmentAnimations.exitFragment(AnswerCardFragment.this, R.anim.pop_out_up_down);
                    });
                }
            }
        };
    }
}
