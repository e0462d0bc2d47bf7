/*
 * Builds the centered heading block of a report from two stacked text lines, and setContent fills
 * them in.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The head of a printed report: a title line naming what was taken, and a subtitle line with
 * its description.
 */
public class ReportTitleView extends LinearLayout {

    private final TextView titleView;
    private final TextView subTitleView;

    public ReportTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Turns 15 dp into pixels; at density 2.0 this gives 30 px, and the cast drops any
        // fraction.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        subTitleView = new TextView(context);
        subTitleView.setTextSize(13);
        addView(titleView);
        addView(subTitleView);
    }

    public void setContent(String title, String target, String subTitle, String description) {
        // Each line is the plain joined text of its two parts, so a null part shows as "null".
        titleView.setText(title + target);
        subTitleView.setText(subTitle + description);
    }
}
