/*
 * Vertical container that lays out an AnswerItemAdapter's views as rows of horizontal
 * LinearLayouts, with gaps sized from the screen width rather than from its own measured width.
 */
package com.vallenix.android.question.common.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.AlertHelper;
import unnamed.AnswerItemAdapter;
import unnamed.ScreenUtils;

public class AnswerCard extends FbLinearLayout {

    /**
     * Computed once when the class loads, including the screen width.
     */
    private final static int leftPadding = AlertHelper.dpToPx(20);
    private final static int rightPadding = AlertHelper.dpToPx(10);
    private final static int verticalPadding = AlertHelper.dpToPx(8);
    private final static int screenWidth = ScreenUtils.getWidth();

    private AnswerItemAdapter adapter;

    public AnswerCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnswerCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerCard(Context context) {
        super(context);
    }

    @Override
    public void init(Context context, LayoutInflater inflater, AttributeSet attributeSet) {
        super.init(context, inflater, attributeSet);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setAdapter(AnswerItemAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        int cols = adapter.getColumnCount();
        // Ceiling division: 11 items in 5 columns give (11 + 4) / 5 = 3 rows, and the last row
        // holds one item.
        int rows = (adapter.getCount() + cols - 1) / cols;
        int count = adapter.getCount();
        // Spreads the width left after both paddings and all item widths evenly over the cols - 1
        // gaps between columns; a spare 60px over 5 columns gives 15px gaps.
        int horizontalGap = (screenWidth - leftPadding - rightPadding - AnswerItem.itemSize * cols) / (cols - 1);
        int index = 0;
        for (int i = 0; i < rows; i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(leftPadding, verticalPadding, rightPadding, verticalPadding);

            for (int j = 0; j < cols && index < count; j++) {
                View view = adapter.getView(index, null, row);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // index is advanced before the test, so index % cols == 0 marks the last column of
                // a full row, which gets no right margin. In a short final row every item keeps
                // its margin.
                index++;
                if (index % cols != 0) {
                    lp.setMargins(0, 0, horizontalGap, 0);
                }
                row.addView(view, lp);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
