/*
 * Finds the four required views of SearchActivity in the source view by id and stores them in its
 * fields; unbind sets those fields back to null.
 */
package com.vallenix.android.module.ti.search.home;

import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.SearchBar;
import com.vallenix.android.common.ui.FbViewPager;
import com.vallenix.android.ui.tablayout.TabLayout;

import unnamed.R;
import unnamed.ViewFinder;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        target.searchBar = ViewFinder.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchBar.class);
        target.tabLayout = ViewFinder.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.topDivider = ViewFinder.findRequiredView(source, R.id.top_divider, "field 'topDivider'");
        target.viewPager = ViewFinder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", FbViewPager.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // The first unbind nulls target, so a second call hits this check and throws instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchBar = null;
        target.tabLayout = null;
        target.topDivider = null;
        target.viewPager = null;
    }
}
