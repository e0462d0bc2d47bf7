/*
 * Shows the forecast block of the user's report as three centered lines: a fixed title, the large
 * green score and a detail line. render fills the score and detail from a SimpleUserReport and may
 * be called again to refresh them. getMagics hands the caller the fade-in for the score; the
 * caller decides when it plays.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.protal.SimpleUserReport;

import java.util.Collections;
import java.util.List;

import unnamed.Magic;
import unnamed.ScoreFormatter;

/**
 * The forecast part of the user's report: the forecast exam score (or a word that there is none
 * yet) and the practice it rests on. The score fades in the first time it is scrolled into sight.
 */
public class UserReportForecastView extends LinearLayout {

    private final TextView scoreView;
    private final TextView detailView;

    public UserReportForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 15 dp in pixels, such as 30 px at density 2.0, on every side.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setTextSize(14);
        titleView.setText(R.string.user_report_forecast_title);
        scoreView = new TextView(context);
        scoreView.setTextSize(40);
        scoreView.setTextColor(getResources().getColor(R.color.text_44c599));
        detailView = new TextView(context);
        detailView.setTextSize(13);
        addView(titleView);
        addView(scoreView);
        addView(detailView);
    }

    public List<Magic> getMagics() {
        // Only the score line has an effect, so the list always holds exactly one Magic.
        return Collections.<Magic>singletonList(new Magic() {
            @Override
            public View getTarget() {
                return scoreView;
            }

            @Override
            public void play() {
                // The score is made fully clear first, so every play runs the whole 600 ms fade
                // from nothing to fully shown.
                scoreView.setAlpha(0f);
                scoreView.animate().alpha(1f).setDuration(600).start();
            }
        });
    }

    public void render(SimpleUserReport report) {
        // Without a forecast score the big line shows the no-forecast string instead of a number.
        scoreView.setText(report.hasForecastScore()
                ? ScoreFormatter.format(report.getForecastScore())
                : getResources().getString(R.string.user_report_no_forecast));
        // The correct rate is taken as a fraction and shown as a whole percent, so 0.756 becomes
        // 76; the format gets the answer count, that percent and the exercise days, in that order.
        detailView.setText(getResources().getString(R.string.user_report_forecast_detail,
                report.getAnswerCount(), Math.round(report.getCorrectRate() * 100), report.getExerciseDay()));
    }
}
