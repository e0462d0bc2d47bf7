package com.vallenix.truman.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.common.ui.loadmore.OnLoadMoreListener;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.datasource.DataSource;
import com.vallenix.truman.ui.bar.FilterBar;

/**
 * Base of the lecture lists: a filter bar over a list that loads page after page. Subclasses
 * load (loadData, from offset), then tell the outcome: showContent or showEmpty, and
 * setHasMore or finishLoading.
 */
public abstract class LectureListBaseFragment extends BaseFragment {

    /**
     * Which list this is, for the subclass (2: a lecture set).
     */
    protected int listType;

    @ViewId(R.id.filter_bar)
    protected FilterBar filterBar;

    @ViewId(R.id.list_view)
    protected ListViewWithLoadMore listView;

    protected DataSource dataSource = DataSource.getInstance();

    /**
     * How many lectures are loaded, where the next page starts.
     */
    protected int offset;

    @Override
    protected View innerCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lecture_list_base_fragment, container, false);
    }

    @Override
    protected void afterViewsInflate() {
        super.afterViewsInflate();
        setupViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        offset = 0;
        loadData(false);
    }

    @Override
    public void onDestroyView() {
        cancelLoading();
        super.onDestroyView();
    }

    protected void setupViews() {
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(true);
            }
        });
    }

    protected abstract String getEmptyText();

    protected abstract void loadData(boolean isLoadMore);

    /**
     * A load was called off: the list stops showing it.
     */
    protected void cancelLoading() {
        if (listView != null) {
            listView.setLoading(false);
        }
    }

    /**
     * All is loaded: the list asks for no more.
     */
    protected void finishLoading() {
        listView.hideLoadMore();
    }

    /**
     * More can be loaded (hasMore) or not.
     */
    protected void setHasMore(boolean hasMore) {
        if (hasMore) {
            listView.initLoadMore();
        } else {
            listView.hideLoadMore();
        }
    }

    protected void showEmpty() {
        showEmptyView(getEmptyText());
    }

    protected void showContent() {
        dismissEmptyView();
        listView.setVisibility(View.VISIBLE);
    }
}
