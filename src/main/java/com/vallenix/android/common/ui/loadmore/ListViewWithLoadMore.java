package com.vallenix.android.common.ui.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A ListView that asks its listener for more rows when the last row comes into sight, and
 * shows a spinner at its end while they load.
 */
public class ListViewWithLoadMore extends ListView {

    private OnLoadMoreListener onLoadMoreListener;
    private ProgressBar loadMoreView;
    private boolean loading;
    private boolean loadMoreEnabled = true;
    private OnScrollListener scrollListener;

    public ListViewWithLoadMore(Context context) {
        super(context);
        init();
    }

    public ListViewWithLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListViewWithLoadMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        loadMoreView = new ProgressBar(getContext());
        addFooterView(loadMoreView, null, false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (loadMoreEnabled && !loading && onLoadMoreListener != null && totalItemCount > getHeaderViewsCount() + 1
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    setLoading(true);
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * The listener for the next page; setting one asks for more rows again after hideLoadMore.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
        loadMoreEnabled = true;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        loadMoreView.setVisibility(loading ? VISIBLE : GONE);
    }

    /**
     * No more rows: the spinner goes and the list stops asking.
     */
    public void hideLoadMore() {
        loadMoreEnabled = false;
        setLoading(false);
    }

    /**
     * Asks for more rows again, as after a reload.
     */
    public void initLoadMore() {
        loadMoreEnabled = true;
        setLoading(false);
    }
}
