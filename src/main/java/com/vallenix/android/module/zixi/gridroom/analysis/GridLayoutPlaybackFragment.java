package com.vallenix.android.module.zixi.gridroom.analysis;

import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.module.zixi.R;
import com.vallenix.android.module.zixi.gridroom.base.RoomBaseFragment;

/**
 * The replay of a grid study room: the room with the replay's bar below it (bottomWrapper) and the
 * message input (inputWrapper).
 */
public class GridLayoutPlaybackFragment extends RoomBaseFragment {

    public ViewGroup bottomWrapper;
    public View inputWrapper;

    public static GridLayoutPlaybackFragment newInstance(long zixiId, long userLectureId) {
        return withArguments(new GridLayoutPlaybackFragment(), zixiId, userLectureId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zixi_grid_playback_fragment;
    }
}
