/*
 * Builds a report header in code: a vertical stack of text lines with a member entry at the
 * bottom, hidden at first. Each render method sets only its own views, so they may be called in
 * any order and more than once. The position and extra lines hide themselves when they have
 * nothing to show.
 */
package com.vallenix.android.uni.feature.mkds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.business.question.data.report.ExerciseReport;
import com.vallenix.android.gwy.mkds.data.JamPositionReport;

import unnamed.ScoreFormatter;

/**
 * The head of a mock exam report: the score, the share of takers beaten, the standing among
 * those of the same position, an extra line, and an entry to the member report.
 */
public class MkdsReportHeader extends LinearLayout {

    private final TextView scoreView;
    private final TextView rankView;
    private final TextView positionView;
    private final TextView extraView;
    private final LinearLayout memberEntry;
    private final TextView memberTitleView;
    private final TextView memberDescView;
    private final TextView memberButton;

    public MkdsReportHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 15 dp is turned into pixels with the screen density and used on all four sides.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        scoreView = add(new TextView(context));
        // The one-argument setTextSize takes scaled pixels, so the score follows the user's font
        // size.
        scoreView.setTextSize(30);
        rankView = add(new TextView(context));
        positionView = add(new TextView(context));
        extraView = add(new TextView(context));
        memberEntry = new LinearLayout(context);
        memberEntry.setOrientation(VERTICAL);
        memberEntry.setVisibility(GONE);
        memberTitleView = new TextView(context);
        memberDescView = new TextView(context);
        memberButton = new TextView(context);
        // Half the padding goes above the button only, to part it from the description.
        memberButton.setPadding(0, padding / 2, 0, 0);
        memberEntry.addView(memberTitleView);
        memberEntry.addView(memberDescView);
        memberEntry.addView(memberButton);
        addView(memberEntry);
    }

    private TextView add(TextView view) {
        addView(view);
        return view;
    }

    public void renderScore(ExerciseReport report) {
        // Shows the formatted score with a unit suffix; renderRank builds its line the same way,
        // from getScoreRank as a percentage.
        scoreView.setText(ScoreFormatter.format(report.getScore()) + "分");
    }

    public void renderRank(ExerciseReport report) {
        rankView.setText("击败" + ScoreFormatter.format(report.getScoreRank()) + "%考生");
    }

    /**
     * Hidden without a position report.
     */
    public void renderPositionReport(JamPositionReport report) {
        if (report == null) {
            positionView.setVisibility(GONE);
            return;
        }
        positionView.setVisibility(VISIBLE);
        // For position A, rank 3 of 120, the line reads A, then the label, then 3/120.
        positionView.setText(String.format("%s 职位排名 %d/%d", report.getPositionName(), report.getRank(), report.getTotal()));
    }

    /**
     * Hidden without a text.
     */
    public void renderExtra(String extra) {
        extraView.setVisibility(extra == null || extra.isEmpty() ? GONE : VISIBLE);
        extraView.setText(extra);
    }

    public void renderMemberEntry(String title, String description, String buttonText, final Runnable onClick) {
        memberTitleView.setText(title);
        memberDescView.setText(description);
        memberButton.setText(buttonText);
        // onClick runs at tap time, so it must not be null by then; each call replaces the earlier
        // listener, and no method here hides the entry again.
        memberButton.setOnClickListener(v -> onClick.run());
        memberEntry.setVisibility(View.VISIBLE);
    }
}
