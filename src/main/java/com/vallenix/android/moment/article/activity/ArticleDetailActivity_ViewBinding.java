/*
 * Finds each view the article page needs by its id inside source and assigns it to the matching
 * ArticleDetailActivity field. unbind releases only this binding's hold on the activity.
 */
package com.vallenix.android.moment.article.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.business.moment.auido.FloatingAudioView;
import com.vallenix.android.moment.R;
import com.vallenix.android.moment.comment.CommentActionsView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.ViewFinder;

/**
 * Binds the article page's views (its @BindView fields name no ids).
 */
public class ArticleDetailActivity_ViewBinding implements Unbinder {

    private ArticleDetailActivity target;

    /**
     * source must contain all six ids. The fields are assigned directly from this class, so they
     * cannot be private in ArticleDetailActivity.
     */
    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
        this.target = target;
        // Each lookup passes the id, a text naming the target field, and the class the view is
        // expected to be.
        target.titleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.ptrFrameLayout = ViewFinder.findRequiredViewAsType(source, R.id.pull_refresh_container,
                "field 'ptrFrameLayout'", PtrFrameLayout.class);
        target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'",
                RecyclerView.class);
        target.commentActionsView = ViewFinder.findRequiredViewAsType(source, R.id.comment_actions_view,
                "field 'commentActionsView'", CommentActionsView.class);
        target.contentContainer = ViewFinder.findRequiredViewAsType(source, R.id.content_container,
                "field 'contentContainer'", LinearLayout.class);
        target.floatingAudioView = ViewFinder.findRequiredViewAsType(source, R.id.floating_audio_view,
                "field 'floatingAudioView'", FloatingAudioView.class);
    }

    @Override
    public void unbind() {
        // Only this binding's reference is cleared; the activity's fields still hold their views.
        target = null;
    }
}
