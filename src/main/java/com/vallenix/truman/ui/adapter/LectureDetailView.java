/*
 * Fills the lecture detail header with the title, date period and class-hour count, and exposes
 * the consult button to the caller. render touches only the three text views, while Injector binds
 * all four views in init.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;
import com.vallenix.truman.data.Lecture;
import com.vallenix.truman.util.TimeUtils;

public class LectureDetailView extends FbLinearLayout {

    private static final Object TAG = LectureDetailView.class.getSimpleName();

    @ViewId(R.id.lecture_detail_title)
    private TextView titleView;
    @ViewId(R.id.lecture_detail_time)
    private TextView timeView;
    @ViewId(R.id.lecture_detail_episode_count)
    private TextView episodeCountView;
    @ViewId(R.id.lecture_consult_btn)
    private Button consultButton;

    public LectureDetailView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.adapter_lecture_detail, this, true);
        Injector.inject(this, this);
    }

    /**
     * The date period comes from TimeUtils.formatPeriodDateDot over the start and end times, and
     * the class-hour count fills the lecture_episodes_count_with_brackets format. Call this only
     * after init has bound the views.
     */
    public void render(Lecture lecture) {
        titleView.setText(lecture.getTitle());
        timeView.setText(TimeUtils.formatPeriodDateDot(lecture.getStartTime(), lecture.getEndTime()));
        episodeCountView.setText(getResources().getString(R.string.lecture_episodes_count_with_brackets,
                lecture.getClassHours()));
    }

    /**
     * render never sets up this button, so any click handling comes from the caller.
     */
    public Button getConsultButton() {
        return consultButton;
    }

}
