/*
 * List adapter over user ids in queue order: each new row inflates adapter_mic_queue, and each
 * bind looks up the row's name view and fills it with the name UserInfoLogic gives for that id.
 */
package com.vallenix.truman.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.ui.adapter.FbListAdapter;
import com.vallenix.android.uni.R;
import com.vallenix.truman.logic.UserInfoLogic;

/**
 * The microphone queue of a lesson room: one row per user id, showing the user's name.
 */
public class MicQueueAdapter extends FbListAdapter<Integer> {

    public MicQueueAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected int getReuseId() {
        return R.layout.adapter_mic_queue;
    }

    @Override
    protected View newView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        // Inflated against the parent without attaching, so the row gets the list's layout params.
        return inflater.inflate(R.layout.adapter_mic_queue, parent, false);
    }

    @Override
    protected void bindView(int position, View view) {
        // The view is looked up on every bind; no holder caches it.
        TextView nameView = (TextView) view.findViewById(R.id.mic_queue_user_name);
        nameView.setText(UserInfoLogic.getInstance().getUserName(getItem(position)));
    }
}
