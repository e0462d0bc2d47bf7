package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.question.report.ExerciseReport;

/**
 * The answer card of a report: one cell per question of the report, five to a row, numbered
 * from 1 and marked when the delegate says the question was answered. A tap on a cell goes to
 * the delegate with the question's index.
 */
public class AnswerCardQuick extends FbLinearLayout {

    private static final int COLUMNS = 5;

    private AnswerCardQuickDelegate delegate;

    public AnswerCardQuick(Context context) {
        super(context);
    }

    public AnswerCardQuick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerCardQuick(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setDelegate(AnswerCardQuickDelegate delegate) {
        this.delegate = delegate;
    }

    public void render(ExerciseReport report) {
        removeAllViews();
        int count = report.getQuestionCount();
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                addView(row);
            }
            row.addView(createItem(i), cellParams());
        }
        // The last row keeps the cell width of the full ones.
        for (int i = count % COLUMNS; i > 0 && i < COLUMNS; i++) {
            row.addView(new View(getContext()), cellParams());
        }
    }

    private static LinearLayout.LayoutParams cellParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, UIUtils.dip2pix(40), 1);
        int margin = UIUtils.dip2pix(4);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    private View createItem(final int index) {
        boolean done = delegate != null && delegate.isDone(index);
        TextView item = new TextView(getContext());
        item.setGravity(Gravity.CENTER);
        item.setText(getContext().getString(done ? R.string.report_card_item_done : R.string.report_card_item_todo,
                index + 1));
        getThemePlugin().applyTextColor(item, done ? R.color.text_answer_card_done : R.color.text_answer_card_todo)
                .applyBackgroundColor(item, done ? R.color.bg_answer_card_done : R.color.bg_answer_card_todo);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onItemClick(index);
                }
            }
        });
        return item;
    }

    /**
     * Register through delegate(answerCard) or setDelegate. Only one delegate is kept.
     */
    public abstract static class AnswerCardQuickDelegate {
        public void delegate(AnswerCardQuick answerCard) {
            answerCard.setDelegate(this);
        }

        /**
         * Whether the question at this index was answered.
         */
        protected abstract boolean isDone(int index);

        protected abstract void onItemClick(int index);
    }
}
