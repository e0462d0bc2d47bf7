package com.vallenix.android.module.zixi.gridroom.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.module.zixi.R;
import com.vallenix.android.module.zixi.gridroom.RoomViewModel;

import unnamed.ViewModelProviders;

/**
 * The room of a self-study room screen: it shows the room of the zixi course and lesson it is
 * made for, with the screen's RoomViewModel. The live room's video and voice come from the live
 * engine, which this build does not have; this page shows the room without them.
 */
public class RoomBaseFragment extends FbFragment {

    public static final String KEY_ZIXI_ID = "zixiId";
    public static final String KEY_USER_LECTURE_ID = "userLectureId";

    protected RoomViewModel viewModel;

    public static <T extends RoomBaseFragment> T withArguments(T fragment, long zixiId, long userLectureId) {
        Bundle arguments = new Bundle();
        arguments.putLong(KEY_ZIXI_ID, zixiId);
        arguments.putLong(KEY_USER_LECTURE_ID, userLectureId);
        fragment.setArguments(arguments);
        return fragment;
    }

    public long getZixiId() {
        return getArguments() == null ? 0 : getArguments().getLong(KEY_ZIXI_ID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(requireActivity()).get(RoomViewModel.class);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected int getLayoutId() {
        return R.layout.zixi_room_fragment;
    }

    public RoomViewModel getViewModel() {
        return viewModel;
    }
}
