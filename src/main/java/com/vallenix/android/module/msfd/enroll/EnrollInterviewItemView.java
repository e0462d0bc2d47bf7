/*
 * Shows one daily interview as a row with a title, a time range, an action label and the remaining
 * seats. bind picks one of three states from the enrolled flag and the remaining count. Only the
 * open state wires a click, which logs an event and hands the interview to the caller's
 * OnEnrollListener.
 */
package com.vallenix.android.module.msfd.enroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.module.msfd.home.UserDailyInterview;

import unnamed.R;
import unnamed.Statistics;
import unnamed.TimeRangeFormatter;

public class EnrollInterviewItemView extends FbLinearLayout {
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.time)
    TextView timeView;
    @BindView(R.id.action)
    TextView actionView;
    @BindView(R.id.left_count)
    TextView leftCountView;

    /**
     * Receives the row's interview when the enroll action is tapped. The row does not change its
     * own state afterwards, so the caller must rebind to show the result.
     */
    public interface OnEnrollListener {
        void enroll(UserDailyInterview dailyInterview);
    }

    public EnrollInterviewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EnrollInterviewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnrollInterviewItemView(Context context) {
        super(context);
    }

    /**
     * Inflates the row layout into this view before ButterKnife.bind, because binding looks up the
     * four ids among the inflated children.
     */
    @Override
    public void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.msfd_enroll_interview_item, this);
        ButterKnife.bind(this);
    }

    public void bind(UserDailyInterview dailyInterview, OnEnrollListener enrollListener) {
        titleView.setText(dailyInterview.getTitle());
        timeView.setText(TimeRangeFormatter.format(dailyInterview.getStartTime(), dailyInterview.getEndTime()));
        // The enrolled flag is checked before the seat count, so an enrolled row still shows the
        // remaining seats even when that count is 0.
        if (dailyInterview.isHasEnrolled()) {
            actionView.setText("已报名");
            actionView.setTextColor(Color.parseColor("#FF7052"));
            actionView.setBackground(getResources().getDrawable(R.drawable.msfd_enroll_action_enrolled));
            leftCountView.setVisibility(VISIBLE);
            leftCountView.setText(String.format("余%s席位", dailyInterview.getLeftEnrollCount()));
        } else {
            // For example, a row that is not enrolled with 3 seats left shows 报名参加 and 余3席位. With
            // 0 or fewer seats left it shows 已报满 and hides the count.
            if (dailyInterview.getLeftEnrollCount() > 0) {
                actionView.setText("报名参加");
                actionView.setTextColor(Color.parseColor("#FFFFFF"));
                actionView.setBackgroundResource(R.drawable.msfd_enroll_action_enroll);
                actionView.setOnClickListener(v -> {
                    onEnrollClick(enrollListener, dailyInterview, v);
                });
                leftCountView.setVisibility(VISIBLE);
                leftCountView.setText(String.format("余%s席位", dailyInterview.getLeftEnrollCount()));
            } else {
                actionView.setText("已报满");
                actionView.setTextColor(Color.parseColor("#788DB6"));
                actionView.setBackground(getResources().getDrawable(R.drawable.msfd_enroll_action_full));
                leftCountView.setVisibility(GONE);
            }
        }
    }

    /**
     * With a null listener the tap does nothing, not even logging. Otherwise the statistics event
     * is logged before the callback runs.
     */
    private static void onEnrollClick(OnEnrollListener enrollListener, UserDailyInterview dailyInterview, View v) {
        if (enrollListener != null) {
            Statistics.log(20017080L);
            enrollListener.enroll(dailyInterview);
        }
    }
}
