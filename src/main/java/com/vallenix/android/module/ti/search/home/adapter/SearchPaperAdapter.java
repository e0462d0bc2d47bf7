/*
 * Shows a list of found papers: getItemLayoutId names the row layout ti_search_paper_item, and
 * bindView fills a row by writing the name of the paper at that position into its paper_name text.
 */
package com.vallenix.android.module.ti.search.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.vallenix.android.module.ti.model.Paper;

import unnamed.BaseListAdapter;
import unnamed.R;

/**
 * Rows of found papers, each showing the paper's name.
 */
public class SearchPaperAdapter extends BaseListAdapter<Paper> {

    public SearchPaperAdapter(Loader loader) {
        super(loader);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.ti_search_paper_item;
    }

    @Override
    public void bindView(int position, View view) {
        ((TextView) view.findViewById(R.id.paper_name)).setText(getItem(position).name);
    }
}
