package com.vallenix.android.business.question.view.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A row of figures under a report's score (such as the highest and the average score), each a
 * value over its label, in the order given.
 */
public class ReportDetailPanel extends LinearLayout {

    public ReportDetailPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(LinkedHashMap<String, String> items) {
        removeAllViews();
        for (Map.Entry<String, String> item : items.entrySet()) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            TextView value = new TextView(getContext());
            value.setText(item.getValue());
            TextView label = new TextView(getContext());
            label.setText(item.getKey());
            cell.addView(value);
            cell.addView(label);
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
