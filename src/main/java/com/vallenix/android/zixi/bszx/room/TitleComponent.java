/*
 * Builds the room's title bar and keeps it in step with a RoomPresenter. The layout is inflated
 * into the parent and bound, and the close and step buttons forward clicks to the given runnables.
 * Three observers react to the presenter's values: the room state switches between the close
 * button and the step area, the lesson supplies the short title, and the elapsed seconds are
 * formatted into the time view.
 */
package com.vallenix.android.zixi.bszx.room;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.ui.RoundCornerButton;
import com.vallenix.android.zixi.bszx.R;
import com.vallenix.android.zixi.common.data.ZixiStudyRoom;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import unnamed.TimeFormatter;
import unnamed.ViewUtils;

public class TitleComponent {
    @BindView(R.id.room_title_bg)
    public RoundCornerButton titleBgView;
    @BindView(R.id.room_title)
    public TextView titleView;
    @BindView(R.id.room_time)
    public TextView timeView;
    @BindView(R.id.room_close)
    public View closeView;
    @BindView(R.id.room_step_area)
    public View stepArea;
    @BindView(R.id.room_step_bg)
    public View stepBtn;

    public TitleComponent(FbActivity activity, ViewGroup parent, RoomPresenter presenter, Runnable stepClick, Runnable closeClick) {
        ViewUtils.inflate(parent, R.layout.bszx_room_title_view);
        // Views are looked up inside parent, so the layout inflated just before must already be
        // attached to it.
        ButterKnife.bind(this, parent);
        closeView.setOnClickListener(view -> {
            // Either runnable may be null; the click is still tracked for analytics.
            if (closeClick != null) {
                closeClick.run();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        stepBtn.setOnClickListener(v -> {
            if (stepClick != null) {
                stepClick.run();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        presenter.stateLiveData.observe(activity, roomState -> {
            // During RECITE the close button is hidden and the step area shown; every other state,
            // including END, reverses this.
            if (roomState == RoomPresenter.RoomState.RECITE) {
                closeView.setVisibility(View.GONE);
                stepArea.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.VISIBLE);
                stepArea.setVisibility(View.GONE);
            }
        });

        presenter.lessonLiveData.observe(activity, lesson -> {
            ZixiStudyRoom studyRoom = lesson.getStudyRoom();
            titleView.setText(studyRoom.getShortTitle());
        });

        presenter.timeLiveData.observe(activity, integer -> {
            // The presenter counts seconds while the formatter takes milliseconds, so 90 becomes
            // 90000.
            timeView.setText(TimeFormatter.format(integer * 1000, true));
        });
    }

    public void setProgress(int progress) {
        titleBgView.setProgress(progress);
    }
}
