/*
 * Row in a keypoint report tree. bind writes a keypoint's name, a summary line and the tree
 * indicator for its level, and applyTheme colours the texts and background through ThemePlugin.
 * The summary is score-based when the keypoint has subject questions and count-based otherwise.
 */
package com.vallenix.android.question.common.report;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.business.question.data.report.ExerciseKeypointReport;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.theme.ThemePlugin;

import unnamed.R;
import unnamed.ScoreFormatter;
import unnamed.TextViewHelper;
import unnamed.ThemeAware;
import unnamed.ThemeColors;

public class ExerciseCapacityItemView extends FbLinearLayout implements ThemeAware {

    @BindView
    TextView textTitle;
    @BindView
    TextView textDesc;
    @BindView
    TreeLevelIndicator indicator;

    public ExerciseCapacityItemView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context, LayoutInflater inflater, AttributeSet attributeSet) {
        super.init(context, inflater, attributeSet);
        inflater.inflate(R.layout.question_exercise_capacity_tree_item, this);
        ButterKnife.bind(this, this);
        setId(R.id.adapter_exercise_capacity_tree);
    }

    public void bind(ExerciseKeypointReport keypoint, int level, boolean isLastLevel, boolean isFirstItem,
            boolean isLastItem) {
        TextViewHelper.setText(getContext(), textTitle, keypoint.getName());

        // Level 0 (and any negative level) gets 16sp bold, level 1 gets 15sp, and level 2 or
        // deeper gets 14sp, both in the regular face.
        if (level > 1) {
            textTitle.setTextSize(14f);
            textTitle.setTypeface(Typeface.DEFAULT);
        } else if (level > 0) {
            textTitle.setTextSize(15f);
            textTitle.setTypeface(Typeface.DEFAULT);
        } else {
            textTitle.setTextSize(16f);
            textTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }

        getContext().getResources();
        String correctCount, correctRate;
        // Giant-only keypoints show dashes for both the correct count and the rate.
        if (keypoint.isGiantOnly()) {
            correctCount = correctRate = " - ";
        } else {
            correctCount = String.valueOf(keypoint.getCorrectCount());
            // A rounded percentage computed in float: 7 correct out of 9 gives 77.78, shown as 78.
            correctRate = String.valueOf(Math.round((keypoint.getCorrectCount() * 100.0f) / keypoint.getQuestionCount()));
        }

        String duration = formatDuration(keypoint.getTime());

        // Any subject question switches the line to total score, obtained score and time.
        // Otherwise it shows question count, correct count, rate with a percent sign, and time.
        if (keypoint.getSubjectCount() > 0) {
            textDesc.setText(String.format("满分%s分，得分%s分，用时%s",
                    ScoreFormatter.format((float) keypoint.getTotalScore(), 1),
                    ScoreFormatter.format((float) keypoint.getScore(), 1),
                    duration));
        } else {
            textDesc.setText(String.format("共%d题，答对%s题，正确率%s%%，用时%s",
                    keypoint.getQuestionCount(),
                    correctCount,
                    correctRate,
                    duration
            ));
        }

        // Every level above 0 is drawn as a child by the indicator.
        boolean isChild = level > 0;
        indicator.update(level, isLastLevel, isFirstItem, isChild, isLastItem);
        ThemeColors.apply(this);
    }

    @Override
    public void applyTheme() {
        ThemePlugin plugin = ThemePlugin.getInstance();
        plugin.setTextColor(textTitle, R.attr.text_keypoint_tree_title);
        plugin.setTextColor(textDesc, R.attr.text_keypoint_tree_desc);
        plugin.setBackground(this, R.attr.bg_report);
    }

    /**
     * Negative times clamp to 0. Under 60 shows seconds, up to 7200 inclusive shows whole minutes
     * rounded down (125 gives 2, 7200 gives 120), and longer times get a fixed over-two-hours
     * text.
     */
    private static String formatDuration(long time) {
        if (time < 0) {
            time = 0;
        }
        if (time < 60) {
            return String.format("%s秒", time);
        }
        if (time <= 60 * 60 * 2) {
            return String.format("%s分钟", time / 60);
        }
        return "超2小时";
    }
}
