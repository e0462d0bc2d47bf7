/*
 * Generated binding that finds the title bar and web view in the source view and assigns them to
 * MyPointsActivity's fields. Each lookup passes the id, a description of the field and the
 * expected type. unbind drops its own target reference first and then nulls both fields.
 */
package com.vallenix.android.uni.feature.points.activity;

import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.uni.R;
import com.vallenix.android.webview.FbWebView;

import unnamed.ViewFinder;

public class MyPointsActivity_ViewBinding implements Unbinder {
    private MyPointsActivity target;

    public MyPointsActivity_ViewBinding(MyPointsActivity target, View source) {
        this.target = target;

        target.titleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.webView = ViewFinder.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", FbWebView.class);
    }

    @Override
    public void unbind() {
        MyPointsActivity target = this.target;
        this.target = null;

        target.titleBar = null;
        target.webView = null;
    }

}
