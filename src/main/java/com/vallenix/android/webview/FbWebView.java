/*
 * Sets up a WebView with JavaScript and DOM storage on, and pages fitted to the view's width. It
 * passes every scroll change on to one optional listener.
 */
package com.vallenix.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's web view: scripts and page storage on, pages fit the width, and its scrolling
 * reported to a listener.
 */
public class FbWebView extends WebView {

    public interface OnScrollChangedListener {
        void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private OnScrollChangedListener scrollChangedListener;

    public FbWebView(Context context) {
        this(context, null);
    }

    public FbWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The wide viewport together with overview mode zooms a page out until its width fits the
        // view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public void setOnScrollChangeListener(OnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The WebView handles the scroll first, then the listener gets this view with the new and
        // old offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
