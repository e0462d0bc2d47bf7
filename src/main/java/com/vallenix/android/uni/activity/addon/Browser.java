package com.vallenix.android.uni.activity.addon;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.vallenix.android.webview.FbWebView;

import unnamed.BrowserLayoutHelper;

/**
 * Runs a web page inside a screen: its full-screen views through the layout helper, its file
 * choosers through the system picker (the choice comes back in onActivityResult), and back
 * through the page's history.
 */
public class Browser {

    public static final int REQUEST_CHOOSE_FILE = 1301;

    private final Activity activity;
    private final FbWebView webView;
    private final BrowserLayoutHelper layoutHelper;
    private ValueCallback<Uri[]> fileCallback;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public Browser(Activity activity, FbWebView webView, BrowserLayoutHelper layoutHelper) {
        this.activity = activity;
        this.webView = webView;
        this.layoutHelper = layoutHelper;
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                customViewCallback = callback;
                layoutHelper.showCustomView(view);
            }

            @Override
            public void onHideCustomView() {
                customViewCallback = null;
                layoutHelper.hideCustomView();
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = callback;
                try {
                    Browser.this.activity.startActivityForResult(params.createIntent(), REQUEST_CHOOSE_FILE);
                } catch (ActivityNotFoundException e) {
                    fileCallback = null;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * A float-bar page draws below the (see-through) status bar; any other page fits under it.
     */
    public void loadUrl(String url, boolean floatBar) {
        webView.setFitsSystemWindows(!floatBar);
        webView.loadUrl(url);
    }

    /**
     * Steps back: out of a full-screen view, else through the page's history; false when there
     * is nothing to go back to.
     */
    public boolean goBack() {
        if (layoutHelper.isShowingCustomView()) {
            WebChromeClient.CustomViewCallback callback = customViewCallback;
            customViewCallback = null;
            layoutHelper.hideCustomView();
            if (callback != null) {
                callback.onCustomViewHidden();
            }
            return true;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHOOSE_FILE || fileCallback == null) {
            return;
        }
        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        fileCallback = null;
    }
}
