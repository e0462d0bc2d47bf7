/*
 * Builds the keypoint rows depth-first. setData clears the panel and starts the walk. For each
 * keypoint, addLevel adds its row and then recurses into its children at level + 1 before moving
 * to the next sibling. A null or empty list adds no rows, and the panel is then GONE.
 */
package com.vallenix.android.question.common.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vallenix.android.business.question.data.report.ExerciseKeypointReport;

import java.util.List;

/**
 * The keypoint tree of an exercise report: one row per keypoint, the keypoints under it right
 * after it, a level deeper.
 */
public class CapacityPanel extends LinearLayout {

    public CapacityPanel(Context context) {
        this(context, null);
    }

    public CapacityPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<ExerciseKeypointReport> keypoints) {
        removeAllViews();
        addLevel(keypoints, 0);
        setVisibility(getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void addLevel(List<ExerciseKeypointReport> keypoints, int level) {
        if (keypoints == null) {
            return;
        }
        for (int i = 0; i < keypoints.size(); i++) {
            ExerciseKeypointReport keypoint = keypoints.get(i);
            List<ExerciseKeypointReport> children = keypoint.getChildren();
            // Example: the list A (children B, C), D gives rows A at level 0, B and C at level 1,
            // then D at level 0. B is first and C last among their siblings, and B, C and D are
            // last-level because they have no children.
            boolean isLastLevel = children == null || children.isEmpty();
            ExerciseCapacityItemView row = new ExerciseCapacityItemView(getContext());
            row.bind(keypoint, level, isLastLevel, i == 0, i == keypoints.size() - 1);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addLevel(children, level + 1);
        }
    }
}
