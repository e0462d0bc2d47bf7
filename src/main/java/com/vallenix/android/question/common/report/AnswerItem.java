/*
 * Numbered answer-sheet button that shows one question's state through a themed background and
 * text colour. bind writes index + 1 as the label, then branches on the data's class.
 * ChoiceItemData picks answered, not-answered or cannot-answer drawables and toggles the unsure
 * icon, while ScoreItemData picks a drawable by testing its state with ScoreStates. The marked
 * flag selects the marked variant of each drawable, and clicks on the inner button go to the
 * listener stored by setOnClickListener.
 */
package com.vallenix.android.question.common.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbRelativeLayout;

import unnamed.AlertHelper;
import unnamed.AnswerItemAdapter;
import unnamed.R;
import unnamed.ScoreStates;

public class AnswerItem extends FbRelativeLayout {

    /**
     * AnswerCard uses itemSize as the item width when it computes column gaps.
     */
    static public final int itemSize = AlertHelper.dpToPx(44);
    static public final int itemHeight = AlertHelper.dpToPx(44);

    /**
     * Base item data: a zero-based question index, plus marked and unsure flags that default to
     * false.
     */
    static public class AnswerItemData {

        private final int index;
        private boolean marked;
        private boolean unsure;

        public AnswerItemData(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public boolean isMarked() {
            return marked;
        }

        public boolean isUnsure() {
            return unsure;
        }
    }

    static public class ChoiceItemData extends AnswerItemData {

        private int state;

        public int getState() {
            return state;
        }

        /**
         * Choice items always carry index 0 and start in state 0.
         */
        protected ChoiceItemData() {
            super(0);
        }
    }

    static public class ScoreItemData extends AnswerItemData {

        private int state;

        public ScoreItemData(int index) {
            super(index);
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    @BindView
    TextView button;
    @BindView
    ImageView unsureView;

    private AnswerItemData itemData;
    private OnClickListener clickListener;

    public AnswerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnswerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerItem(Context context) {
        super(context);
    }

    @Override
    public void init(Context context, LayoutInflater inflater, AttributeSet attributeSet) {
        super.init(context, inflater, attributeSet);
        inflater.inflate(R.layout.question_answer_item, this);
        ButterKnife.bind(this, this);
        // Clicks are taken from the inner button, not from this layout, and forwarded through
        // clickListener.
        button.setOnClickListener(view -> onButtonClick(view));
    }

    private void onButtonClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public void bindAdapterItem(AnswerItemAdapter adapter, int index) {
        bind(adapter.getItemData(index));
    }

    public void bind(final AnswerItemData itemData) {
        this.itemData = itemData;
        String No = String.valueOf(itemData.getIndex() + 1);
        button.setText(No);
        // Anything that is not ChoiceItemData is cast to ScoreItemData, so a plain AnswerItemData
        // throws ClassCastException here.
        if (itemData instanceof ChoiceItemData) {
            bindChoiceState((ChoiceItemData) itemData);
        } else {
            bindScoreState((ScoreItemData) itemData);
        }
    }

    private void bindChoiceState(final ChoiceItemData itemData) {
        int drawableId;
        int textAttrId;
        // State 1 selects the answered look, 0 the not-answered look, and every other value the
        // cannot-answer look.
        if (itemData.getState() == 1) {
            drawableId =
                    itemData.isMarked() ? R.drawable.answer_btn_answered_marked : R.drawable.answer_btn_answered;
            textAttrId = R.attr.text_answer_answered;
        } else if (itemData.getState() == 0) {
            drawableId =
                    itemData.isMarked() ? R.drawable.answer_btn_not_answered_marked : R.drawable.answer_btn_not_answered;
            textAttrId = R.attr.text_answer_not_answered;
        } else {
            drawableId = itemData.isMarked() ? R.drawable.answer_btn_cant_be_answered_marked
                    : R.drawable.answer_btn_cant_be_answered;
            textAttrId = R.attr.text_answer_cant_answer;
        }
        getThemePlugin().setBackground(button, drawableId).setTextColor(button, textAttrId);
        // Only choice items touch the unsure icon; the score path leaves its visibility unchanged.
        if (itemData.isUnsure()) {
            getThemePlugin().setImageResource(unsureView, R.drawable.question_unsure_selected);
            unsureView.setVisibility(View.VISIBLE);
        } else {
            unsureView.setVisibility(View.GONE);
        }
    }

    private void bindScoreState(final ScoreItemData itemData) {
        int drawableId;
        int textAttrId;
        // The checks run in order and the first match wins. A state matching none of the four
        // predicates falls through to the half drawables, and the first two branches share a
        // background and differ only in text colour.
        if (ScoreStates.isNotAnswered(itemData.getState())) {
            drawableId = itemData.isMarked() ? R.drawable.answer_btn_cant_be_answered_marked
                    : R.drawable.answer_btn_cant_be_answered;
            textAttrId = R.attr.text_answer_not_answered;
        } else if (ScoreStates.isCantAnswer(itemData.getState())) {
            drawableId = itemData.isMarked() ? R.drawable.answer_btn_cant_be_answered_marked
                    : R.drawable.answer_btn_cant_be_answered;
            textAttrId = R.attr.text_answer_cant_answer;
        } else if (ScoreStates.isRight(itemData.getState())) {
            drawableId = itemData.isMarked() ? R.drawable.answer_btn_right_marked : R.drawable.answer_btn_right;
            textAttrId = R.attr.text_answer_answered;
        } else if (ScoreStates.isWrong(itemData.getState())) {
            drawableId = itemData.isMarked() ? R.drawable.answer_btn_wrong_marked : R.drawable.answer_btn_wrong;
            textAttrId = R.attr.text_answer_answered;
        } else { // partial correct
            drawableId = itemData.isMarked() ? R.drawable.answer_btn_half_marked : R.drawable.answer_btn_half;
            textAttrId = R.attr.text_answer_answered;
        }

        getThemePlugin().setBackground(button, drawableId).setTextColor(button, textAttrId);
    }

    /**
     * Overrides the View method so the listener is only stored and never attached to this layout.
     * onButtonClick calls it when the inner button is tapped, and null turns clicks off.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }
}
