/*
 * Binds the photo icon and its container to SearchCommonQuestionFragment's fields and sends clicks
 * on the icon through a DebouncingClickListener to onViewClicked. unbind clears both fields and
 * removes the listener.
 */
package com.vallenix.android.module.ti.search.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import unnamed.R;
import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class SearchCommonQuestionFragment_ViewBinding implements Unbinder {
    private SearchCommonQuestionFragment target;

    /**
     * Kept so unbind can detach the click listener after the fragment's fields are cleared.
     */
    private View picSearchView;

    public SearchCommonQuestionFragment_ViewBinding(final SearchCommonQuestionFragment target, View source) {
        this.target = target;

        View view;
        // The same lookup fills the ivPicSearch field and attaches the click handler.
        view = ViewFinder.findRequiredView(source, R.id.iv_pic_search, "field 'ivPicSearch' and method 'onViewClicked'");
        target.ivPicSearch = ViewFinder.castView(view, R.id.iv_pic_search, "field 'ivPicSearch'", ImageView.class);
        picSearchView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.flPicSearch = ViewFinder.findRequiredView(source, R.id.fl_pic_search, "field 'flPicSearch'");
    }

    @Override
    public void unbind() {
        SearchCommonQuestionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled first, so a second unbind throws instead of repeating the cleanup.
        this.target = null;

        target.ivPicSearch = null;
        target.flPicSearch = null;

        // Removing the listener means the icon no longer holds a reference to the unbound
        // fragment.
        picSearchView.setOnClickListener(null);
        picSearchView = null;
    }
}
