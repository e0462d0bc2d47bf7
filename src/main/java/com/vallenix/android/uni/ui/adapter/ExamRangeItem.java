package com.vallenix.android.uni.ui.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.vallenix.android.uni.data.profile.QuestionRange;

/**
 * One row of the exam-range list: up to two ranges side by side, each a check box with the
 * range's name. Whether a range is checked, and what a tap changes, go through the delegate.
 */
public class ExamRangeItem extends LinearLayout {

    public interface Delegate {
        boolean isSelected(int rangeIndex);

        void onSelectChanged(int rangeIndex, boolean selected);
    }

    /**
     * The ranges of one row.
     */
    public static class RowData {
        private final QuestionRange[] ranges;

        public RowData(QuestionRange[] ranges) {
            this.ranges = ranges;
        }
    }

    private final CheckBox[] boxes = new CheckBox[2];
    private Delegate delegate;

    public ExamRangeItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        for (int i = 0; i < boxes.length; i++) {
            boxes[i] = new CheckBox(context);
            addView(boxes[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void render(RowData data) {
        for (int i = 0; i < boxes.length; i++) {
            final CheckBox box = boxes[i];
            if (i >= data.ranges.length) {
                box.setVisibility(INVISIBLE);
                box.setOnClickListener(null);
                continue;
            }
            final int rangeIndex = data.ranges[i].getIndex();
            box.setVisibility(VISIBLE);
            box.setText(data.ranges[i].getName());
            box.setChecked(delegate != null && delegate.isSelected(rangeIndex));
            box.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onSelectChanged(rangeIndex, box.isChecked());
                }
            });
        }
    }
}
