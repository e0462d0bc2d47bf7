/*
 * Binds an Episode list to EpisodeListItemView rows, passing each row the adapter-wide mode,
 * pop-menu flag and item listener, plus a per-episode download status from the optional delegate.
 * The last position is flagged so its row hides the divider. Mode, listener, delegate and menu
 * flag are read at bind time, so changing them affects only rows bound afterwards.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.ui.adapter.FbListAdapter;
import com.vallenix.android.uni.R;
import com.vallenix.truman.data.Episode;

public class EpisodeListAdapter extends FbListAdapter<Episode> {

    public interface EpisodeDelegate {
        /**
         * 节次下载状态。
         * 
         * @param episodeId 节次ID
         * @return 节次下载状态
         */
        public int getDownloadStatus(int episodeId);
    }

    /**
     * Supplies download status per episode id; without it every row receives 99.
     */
    private EpisodeDelegate delegate;

    private EpisodeListItemView.Listener itemListener;

    private int mode;

    private boolean isShowPopMeun = true;

    public EpisodeListAdapter(Context context) {
        // Defaults to live mode.
        this(context, EpisodeListItemView.MODE_LIVE);
    }

    public EpisodeListAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    protected int getReuseId() {
        return R.layout.episode_item_view;
    }

    @Override
    protected View newView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        return new EpisodeListItemView(context);
    }

    @Override
    protected void bindView(int position, View view) {
        Episode episode = getItem(position);
        int downloadStatus = getDownloadStatus(episode.getId());
        // With 5 items, only position 4 gets isLast true.
        boolean isLast = (position == getCount() - 1);
        ((EpisodeListItemView) view).render(episode, mode, downloadStatus, isLast, itemListener, isShowPopMeun);
    }

	public boolean isShowPopMeun() {
		return isShowPopMeun;
	}

	public void setIsShowPopMeun(boolean isShowPopMeun) {
		this.isShowPopMeun = isShowPopMeun;
	}

	public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setItemListener(EpisodeListItemView.Listener itemListener) {
        this.itemListener = itemListener;
    }

    public void setDelegate(EpisodeDelegate delegate) {
        this.delegate = delegate;
    }

    private int getDownloadStatus(int episodeId) {
        // With no delegate, 99 is passed; replay rows show the downloaded badge only for 2, so
        // these rows show none.
        return (delegate == null) ? 99 : delegate.getDownloadStatus(episodeId);
    }

}
