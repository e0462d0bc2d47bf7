/*
 * Connects the result activity's title bar, fragment container and thumbnail to views in the
 * inflated layout by id, and clears them again. Each lookup is typed, so a view of the wrong type
 * fails during binding instead of later. unbind clears the target reference before nulling the
 * fields, so a second call throws.
 */
package com.vallenix.android.module.ti.search.picSearchResult;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;

import unnamed.R;
import unnamed.ViewFinder;

public class PicSearchResultActivity_ViewBinding implements Unbinder {
    private PicSearchResultActivity target;

    public PicSearchResultActivity_ViewBinding(PicSearchResultActivity target, View source) {
        this.target = target;

        target.titleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.content = ViewFinder.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
        target.ivQuestionPic = ViewFinder.findRequiredViewAsType(source, R.id.iv_question_pic, "field 'ivQuestionPic'", ImageView.class);
    }

    @Override
    public void unbind() {
        PicSearchResultActivity target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.content = null;
        target.ivQuestionPic = null;
    }

}
