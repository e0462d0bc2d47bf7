package com.vallenix.android.ke.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.common.util.UIUtils;

import unnamed.R;

/**
 * Base of a course set's lecture lists: a list that loads page after page from lectureOffset.
 * Subclasses load (loadData), then tell the outcome: showEmptyView or hideEmptyView, and
 * setAllLoaded or finishLoading.
 */
public abstract class LectureListBaseFragment extends FbFragment {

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

    public void initViews() {
        listView.setOnLoadMoreListener(() -> loadData(false));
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
