/*
 * Looks up the review screen's pull-to-refresh frame and list view by id and stores them in the
 * activity's fields through BindingUtils. Unbinding only drops the reference to the activity.
 */
package com.vallenix.android.moment.article.review;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.vallenix.android.moment.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.BindingUtils;

public class ArticleReviewActivity_ViewBinding implements Unbinder {

    public ArticleReviewActivity target;

    @UiThread
    public ArticleReviewActivity_ViewBinding(ArticleReviewActivity target, View source) {
        this.target = target;

        target.ptrFrameLayout = BindingUtils.findRequiredViewAsType(source, R.id.pull_refresh_container, "field 'ptrFrameLayout'", PtrFrameLayout.class);
        target.recyclerView = BindingUtils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Only this holder's reference is cleared; the activity's view fields keep their values.
        target = null;
    }

}
