package com.vallenix.truman.activity.base;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.ui.bar.BackBar;

/**
 * Shows the web page of the extra "url" (JavaScript on). Subclasses may take over the pages the
 * page moves to in shouldOverrideUrlLoading; the others load here.
 */
public class WebActivity extends BaseActivity {

    @ViewId(R.id.title_bar)
    protected BackBar titleBar;

    @ViewId(R.id.web_view)
    protected WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return WebActivity.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (view.getTitle() != null) {
                    titleBar.setTitle(view.getTitle());
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            finish();
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Returns true when the subclass took the page; false loads it here.
     */
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
