package com.vallenix.android.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view: scripts and page storage on, pages opened inside it.
 */
public class FbWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public FbWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
