package com.vallenix.android.module.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.uni.R;

import unnamed.ShareChannelConfig;
import unnamed.ShareHelper;
import unnamed.ShareSources;

/**
 * The share panel: one row per share channel. A tap shares what createShareSource gives for that
 * channel (through ShareHelper) and leaves the panel open for another channel; cancel or back
 * closes it. Unless a subclass says otherwise, what is shared is the ShareInfo given in the
 * arguments under ShareInfo's class name.
 */
public class ShareFragment extends FbDialogFragment {

    public ShareHelper.ShareSource createShareSource(int sharePlatform) {
        final ShareInfo shareInfo = getArguments() == null ? null
                : (ShareInfo) getArguments().getSerializable(ShareInfo.class.getName());
        return ShareSources.create(() -> shareInfo, sharePlatform);
    }

    @Override
    protected Dialog innerCreateDialog(Bundle savedInstanceState) {
        final int[] channels = ShareChannelConfig.getInstance().getChannels();
        String[] names = new String[channels.length];
        for (int i = 0; i < channels.length; i++) {
            names[i] = ShareChannelConfig.getInstance().getChannelName(channels[i]);
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) ->
                ShareHelper.share(getActivity(), createShareSource(channels[position])));
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.share_to)
                .setView(listView)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
