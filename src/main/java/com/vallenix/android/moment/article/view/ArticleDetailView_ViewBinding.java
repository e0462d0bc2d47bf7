/*
 * Connects ArticleDetailView's annotated fields to views in its inflated layout and later clears
 * them. The constructor looks up each view by id under the source view and stores it in the
 * target. unbind drops the target before nulling every field, so a second unbind call throws
 * instead of running again.
 */
package com.vallenix.android.moment.article.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vallenix.android.moment.R;
import com.vallenix.android.moment.likedusers.LikedUsersView;
import com.vallenix.android.webview.FbWebView;

import unnamed.BindingUtils;

public class ArticleDetailView_ViewBinding implements Unbinder {
    public ArticleDetailView target;

    /**
     * Each of the six fields is filled from the source view by its layout id; commentTitleView is
     * fetched as a plain View, while the rest are cast to their declared types.
     */
    @UiThread
    public ArticleDetailView_ViewBinding(ArticleDetailView target, View source) {
        this.target = target;
        target.webView = BindingUtils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", FbWebView.class);
        target.likedUsersView = BindingUtils.findRequiredViewAsType(source, R.id.liked_users_view, "field 'likedUsersView'", LikedUsersView.class);
        target.relatedObjectContainer = BindingUtils.findRequiredViewAsType(source, R.id.related_object_container, "field 'relatedObjectContainer'", ViewGroup.class);
        target.relatedObjectContent = BindingUtils.findRequiredViewAsType(source, R.id.related_object_content, "field 'relatedObjectContent'", ViewGroup.class);
        target.noCommentView = BindingUtils.findRequiredViewAsType(source,R.id.no_comment,"field 'noCommentView'", TextView.class);
        target.commentTitleView = BindingUtils.findRequiredView(source, R.id.comment_title, "field 'commentTitleView'");
    }

    @Override
    public void unbind() {
        ArticleDetailView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.likedUsersView = null;
        target.relatedObjectContainer = null;
        target.relatedObjectContent = null;
        target.noCommentView = null;
        target.commentTitleView = null;
    }

}
