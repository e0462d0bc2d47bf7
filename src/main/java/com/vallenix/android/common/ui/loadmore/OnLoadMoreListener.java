package com.vallenix.android.common.ui.loadmore;

/**
 * Hears that a list was scrolled to its end and wants more rows.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
