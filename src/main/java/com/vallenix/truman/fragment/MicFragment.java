/*
 * Shows a room's microphone state: the size of the mic queue, the teacher's name coloured by
 * online status, and a short list that starts with the student now on the mic followed by queued
 * students. Room data arrives through onUpdateRoomInfo, and user-info changes arrive through an
 * observer registered with UserInfoLogic between onStart and onStop; both lead to render. render
 * does nothing before the views are inflated, before a room is known or after onDestroy, so these
 * callbacks can come in any order without touching views that are not there.
 */
package com.vallenix.truman.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.util.L;
import com.vallenix.android.uni.R;
import com.vallenix.truman.data.RoomInfo;
import com.vallenix.truman.data.UserInfo;
import com.vallenix.truman.logic.IUserInfoObserver;
import com.vallenix.truman.logic.UserInfoLogic;
import com.vallenix.truman.ui.adapter.MicQueueAdapter;

import java.util.ArrayList;
import java.util.List;

public class MicFragment extends BaseFragment {
    private static final String LOG_TAG = MicFragment.class.getName();
    /**
     * Caps the rows in the mic queue list, counting the student currently on the mic.
     */
    public static final int MIC_QUEUE_MAX_SHOW = 4;
    protected RoomInfo roomInfo;

    @ViewId(R.id.mic_count)
    protected TextView micCountView;
    @ViewId(R.id.mic_teacher_name)
    protected TextView teacherNameView;
    @ViewId(R.id.mic_student_area)
    protected ViewGroup studentMicArea;
    @ViewId(R.id.mic_student_name)
    protected TextView studentMicNameView;
    protected View studentSoundView;
    @ViewId(R.id.mic_queue)
    protected ListView micQueueListView;
    protected MicQueueAdapter micQueueAdapter;
    protected View teacherSoundView;

    /**
     * These flags gate both onUpdateRoomInfo and render against calls before inflation or after
     * destruction.
     */
    private boolean inflated = false;
    private boolean destroy = false;

    /**
     * The updated list is ignored: names come from UserInfoLogic lookups during rendering, so a
     * full re-render picks up any change.
     */
    private IUserInfoObserver userInfoObserver = new IUserInfoObserver() {

        @Override
        public void onUserInfoUpdated(List<UserInfo> userInfos) {
            render();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(LOG_TAG, "onCreate");
    }

    @Override
    protected View innerCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mic_list, container, false);
    }

    @Override
    protected void afterViewsInflate() {
        super.afterViewsInflate();
        inflated = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        L.d(LOG_TAG, "onStart");
        // Renders once with the current data before observing, so the screen is up to date even if
        // no update arrives.
        render();
        UserInfoLogic.getInstance().registerObserver(userInfoObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters in onStop to match the registration in onStart.
        UserInfoLogic.getInstance().deRegisterObserver(userInfoObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy = true;
    }

    public void onUpdateRoomInfo(RoomInfo roomInfo) {
        // A room that arrives before inflation is dropped, not stored, so the view stays blank
        // until another update comes in after inflation.
        if (roomInfo == null || destroy || !inflated) {
            return;
        }
        L.d(LOG_TAG, "onUpdateRoomInfo");
        this.roomInfo = roomInfo;
        render();
    }

    protected void render() {
        L.d(LOG_TAG, "render start");
        if (destroy || !inflated || roomInfo == null) {
            return;
        }
        renderMicCount();
        renderTeacherName();
        renderMicQueueArea();
        L.d(LOG_TAG, "render end");
    }

    protected void renderMicCount() {
        micCountView.setText(String.format(getString(R.string.play_mic_count),
                roomInfo.getMicQueueSize()));
    }

    private void renderTeacherName() {
        teacherNameView.setText(roomInfo.getTeacherName());
        // Green when the teacher is online, grey otherwise.
        if (roomInfo.isTeacherOnline()) {
            teacherNameView.setTextColor(getResources().getColor(
                    R.color.green_default));
        } else {
            teacherNameView.setTextColor(getResources().getColor(
                    R.color.text_gray));
        }
    }

    protected void renderMicQueueArea() {
        // An empty queue hides the whole student area, including the current speaker and the queue
        // list.
        if (roomInfo.getMicQueueSize() == 0) {
            studentMicArea.setVisibility(View.GONE);
        } else {
            studentMicArea.setVisibility(View.VISIBLE);

            // 当前连麦
            int currMicUserId = roomInfo.getMicCurrUserId();
            // A user id of 0 means no student is on the mic, so the name row is hidden.
            if (currMicUserId == 0) {
                studentMicNameView.setVisibility(View.GONE);
            } else {
                studentMicNameView.setVisibility(View.VISIBLE);
                studentMicNameView.setText(UserInfoLogic.getInstance().getUserName(
                        currMicUserId));
            }

            // 连麦列表
            renderMicQueueList();
        }
    }

    private void renderMicQueueList() {
        if (roomInfo.getMicQueueSize() == 0) {
            micQueueListView.setVisibility(View.GONE);
            return;
        } else {
            micQueueListView.setVisibility(View.VISIBLE);
        }

        // For example, with current user 7 and queue ids [7,3,5,9,11], 7 is added first and
        // skipped in the loop, then 3, 5 and 9 bring the list to 4, and the loop breaks before 11,
        // giving [7,3,5,9].
        List<Integer> micQueueData = new ArrayList<Integer>();
        if(roomInfo.getMicCurrUserId()!=0) {
            micQueueData.add(roomInfo.getMicCurrUserId());
        }
        for (UserInfo user : roomInfo.getMicQueue()) {
            if (user.getId() == roomInfo.getMicCurrUserId()) {
                // 不重复添加排队连麦的学生
                continue;
            }

            if (micQueueData.size() >= MIC_QUEUE_MAX_SHOW) {
                break;
            }

            micQueueData.add(user.getId());
        }

        // The adapter is created on the first render and reused afterwards, with only its items
        // replaced.
        if (micQueueAdapter == null) {
            micQueueAdapter = new MicQueueAdapter(getActivity());
            micQueueListView.setAdapter(micQueueAdapter);
        }
        micQueueAdapter.setItems(micQueueData);
        micQueueAdapter.notifyDataSetChanged();
    }

}
