package com.vallenix.android.ke.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallenix.android.common.broadcast.BroadcastConfig;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.common.util.UIUtils;

import unnamed.R;

/**
 * Base of a course set's lecture lists: a list that loads page after page from lectureOffset.
 * Subclasses load (loadData), then tell the outcome: showEmptyView or hideEmptyView, and
 * setAllLoaded or finishLoading. The local broadcasts of onCreateBroadcastConfig reach
 * onBroadcast while the fragment lives.
 */
public abstract class LectureListBaseFragment extends FbFragment implements BroadcastConfig.BroadcastCallback {

    /**
     * How the list is shown, for the subclass (1: all lectures of the set).
     */
    protected int pageMode;
    protected String keCourseSetPrefix;
    protected int keCourseSetId;
    protected ListViewWithLoadMore listView;
    /**
     * How many lectures are loaded, where the next page starts.
     */
    protected int lectureOffset;
    protected boolean loadFinished;

    private ViewGroup rootView;
    private BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final BroadcastConfig config = onCreateBroadcastConfig();
        IntentFilter filter = new IntentFilter();
        for (String action : config.getCallbacks().keySet()) {
            filter.addAction(action);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BroadcastConfig.BroadcastCallback callback = config.getCallbacks().get(intent.getAction());
                if (callback != null) {
                    callback.onBroadcast(intent);
                }
            }
        };
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.ke_lecture_list_fragment, container, false);
        listView = rootView.findViewById(R.id.list_view);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lectureOffset = 0;
        loadData(false);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    public void initViews() {
        listView.setOnLoadMoreListener(() -> loadData(false));
    }

    public BroadcastConfig onCreateBroadcastConfig() {
        return new BroadcastConfig();
    }

    @Override
    public void onBroadcast(Intent intent) {
    }

    protected abstract void loadData(boolean isRefresh);

    /**
     * A load was called off: the list stops showing it.
     */
    protected void cancelLoad(boolean isRefresh) {
        listView.setLoading(false);
    }

    /**
     * A page is in and more may follow.
     */
    protected void finishLoading() {
        loadFinished = false;
        listView.initLoadMore();
    }

    /**
     * Every page is in (or not, again): the list stops asking for more.
     */
    protected void setAllLoaded(boolean allLoaded) {
        loadFinished = allLoaded;
        if (allLoaded) {
            listView.hideLoadMore();
        } else {
            listView.initLoadMore();
        }
    }

    protected void showEmptyView() {
        UIUtils.showEmptyView(rootView, listView, getString(R.string.ke_lecture_list_empty));
    }

    protected void hideEmptyView() {
        UIUtils.dismissEmptyView(rootView, listView);
    }
}
