package com.vallenix.truman.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.R;

/**
 * The chat of a lesson room beside the keynote in landscape, headed by the number of users
 * online.
 */
public class ChatFragmentLand extends ChatFragment {

    @ViewId(R.id.chat_online_number)
    protected TextView onlineNumberView;

    @Override
    protected View innerCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_list_land, container, false);
    }

    @Override
    protected void renderOnlineNumber() {
        if (roomInfo != null) {
            onlineNumberView.setText(getString(R.string.play_tab_chat_number, roomInfo.getOnlineUserCount()));
        }
    }
}
