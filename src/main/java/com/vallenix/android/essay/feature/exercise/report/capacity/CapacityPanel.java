/*
 * Renders a vertical list of rows, one text line per capacity of an essay report with its name,
 * score and full mark.
 */
package com.vallenix.android.essay.feature.exercise.report.capacity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.question.common.data.shenlun.report.ShenlunExerciseReport;

import java.util.List;

import unnamed.R;
import unnamed.ScoreFormatter;

/**
 * The abilities an essay was marked on, one row each with the score it got; hidden when the
 * report names none.
 */
public class CapacityPanel extends LinearLayout {

    public CapacityPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void render(List<ShenlunExerciseReport.Capacity> capacities) {
        // Clearing first keeps a second render from stacking rows on the old ones.
        removeAllViews();
        if (capacities == null || capacities.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        for (ShenlunExerciseReport.Capacity capacity : capacities) {
            TextView row = new TextView(getContext());
            // Score and full mark both go through ScoreFormatter.format before filling the string
            // essay_capacity_row.
            row.setText(getResources().getString(R.string.essay_capacity_row, capacity.getName(),
                    ScoreFormatter.format(capacity.getScore()), ScoreFormatter.format(capacity.getFullMark())));
            addView(row);
        }
        // Needed because an earlier render with no capacities left the panel gone.
        setVisibility(View.VISIBLE);
    }
}
