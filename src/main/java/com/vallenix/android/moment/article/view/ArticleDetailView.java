/*
 * Hosts an article page in a web view, with a liked-users list, an optional related-object card
 * and either a comment header or an empty note below it. loadArticle creates the handler and
 * finish task, then calls setupWebView to install the download listener, page client, URL
 * interceptor and chrome client, and then loads the URL. Each onPageFinished restarts a 100 ms
 * timer whose task calls finishLoad, which sets loaded once and reports completion, plus success
 * unless an error on the page's own URL set hasError. Link taps are ignored until loaded is set;
 * after that they go to the app router, to a cached or freshly downloaded file, or to the in-app
 * browser route.
 */
package com.vallenix.android.moment.article.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.downloader.FileMeta;
import com.vallenix.android.moment.R;
import com.vallenix.android.moment.home.feed.data.RecommendInfo;
import com.vallenix.android.moment.likedusers.LikedUsersView;
import com.vallenix.android.moment.user.data.UserInfo;
import com.vallenix.android.webview.FbWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.List;

import okio.ByteString;

import unnamed.ActivityStateHelper;
import unnamed.AppHolder;
import unnamed.BaseWebChromeClient;
import unnamed.BaseWebViewClient;
import unnamed.DisplayHelper;
import unnamed.DownloadCallback;
import unnamed.DownloadError;
import unnamed.FileDownloader;
import unnamed.FileHelper;
import unnamed.FileOpenHelper;
import unnamed.FullscreenVideoHelper;
import unnamed.MixUIFetcher;
import unnamed.PageRouter;
import unnamed.RouteHandlerProvider;
import unnamed.RouteRequest;
import unnamed.ToastHelper;
import unnamed.UrlOpener;
import unnamed.ViewActivityUtils;
import unnamed.ViewGroupHelper;
import unnamed.WebViewEnv;

public class ArticleDetailView extends FbLinearLayout {
    @BindView
    public FbWebView webView;
    @BindView
    public LikedUsersView likedUsersView;
    @BindView
    public ViewGroup relatedObjectContainer;
    @BindView
    public ViewGroup relatedObjectContent;
    @BindView
    public View commentTitleView;
    @BindView
    public TextView noCommentView;

    public static class AudioPlayerBridge {
        @JavascriptInterface
        public void play() {
        }

        @JavascriptInterface
        public void setProgress(int percentage) {
        }

        @JavascriptInterface
        public void pause() {
        }

        @JavascriptInterface
        public void setPlayMode(int mode) {
        }

        @JavascriptInterface
        public void setPlayRate(float rate) {
        }

        @JavascriptInterface
        public void playList(long playlistId, long playIndexKey) {
        }

        @JavascriptInterface
        public void prev(long playlistId, long playIndexKey) {
        }

        @JavascriptInterface
        public void next(long playlistId, long playIndexKey) {
        }

        @JavascriptInterface
        public void toastVIP() {
        }

        @JavascriptInterface
        public void toastTimerList() {
        }
    }

    public static class PageStateBridge {
        @JavascriptInterface
        public void domReady() {
        }

        @JavascriptInterface
        public void renderEnd() {
        }
    }

    public static class ImageEnlargeBridge {
        @JavascriptInterface
        public void enlarge(String url) {
        }
    }


    public static class LectureJsBridge {
        @JavascriptInterface
        public void jumpToLecture(String title, String content) {
        }
    }

    /**
     * Created in loadArticle on the calling thread's looper; scheduleFinish posts finishTask here,
     * so neither may be used before loadArticle runs.
     */
    public Handler handler;
    public Runnable finishTask;
    /**
     * Set only by error callbacks whose failing URL equals the web view's current URL, so broken
     * images or scripts do not count; finishLoad reads it to decide on onLoadSuccess.
     */
    public boolean hasError = false;
    /**
     * Becomes true in the first finishLoad call and stays true; it stops later finishLoad calls
     * from reporting and lets the URL interceptor start handling links.
     */
    public boolean loaded = false;
    public FullscreenVideoHelper videoHelper;

    /**
     * Callbacks come in this order: onWebViewCreated during setup, onPageStarted for each page
     * start, then one onLoadComplete, then onLoadSuccess only when no page error was recorded.
     */
    public interface LoadListener {
        void onPageStarted();
        void onLoadSuccess();
        void onLoadComplete();
        void onWebViewCreated(WebView webView);
    }

    /**
     * The fullscreen video helper is built here, before any page loads, and is handed to the
     * chrome client in setupWebView.
     */
    public ArticleDetailView(FbActivity context, View parent, ViewGroup viewGroup) {
        super(context);
        videoHelper = new FullscreenVideoHelper(context, parent, viewGroup);
    }

    /**
     * Returns null when no activity is found or it is not a BaseActivity; downloadFile then skips
     * the progress dialog.
     */
    @Nullable
    private BaseActivity getBaseActivity() {
        Activity activity = ViewActivityUtils.getActivity(this);
        return (activity != null && activity instanceof BaseActivity) ? (BaseActivity) activity : null;
    }

    /**
     * Inflates the layout into this view and binds the annotated fields; they stay null until this
     * runs.
     */
    @Override
    public void initView(Context context, LayoutInflater layoutInflater, AttributeSet attributeSet) {
        View v = layoutInflater.inflate(R.layout.moment_article_detail_view, this);
        ButterKnife.bind(this, v);
    }

    public final boolean isSupportedFileType(String url) {
        List<String> supportedExtensions = FileOpenHelper.getSupportedExtensions();
        int dot = url.lastIndexOf(".");
        if (dot < 0) {
            return false;
        }
        String fileName = url.substring(dot);
        fileName = fileName.toLowerCase();
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        return supportedExtensions.contains(fileName);
    }

    /**
     * Debounces page-finished events: removing the pending task before re-posting means a burst of
     * onPageFinished calls less than 100 ms apart leads to a single finishLoad, run 100 ms after
     * the last one.
     */
    public final void scheduleFinish() {
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, 100);
    }

    /**
     * Shows a progress dialog when a BaseActivity hosts the view, then downloads into the given
     * file. Both callbacks touch the dialog only if that activity is still alive, so a closed
     * screen gets no dialog change, toast or file open.
     */
    public final void downloadFile(final String url, final File file) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.getDialogManager().showProgress(activity, " 正在下载");
        }
        FileMeta fileMeta = new FileMeta(url, file.getName(), System.currentTimeMillis(), null);
        FileDownloader downloader = new FileDownloader();
        downloader.download(url, file.getPath(), fileMeta, new DownloadCallback() {
            @Override
            public void onSuccess() {
                if (ActivityStateHelper.isAlive(activity)) {
                    activity.getDialogManager().dismissProgress();
                    openFile(url, file);
                }
            }

            @Override
            public void onFail(DownloadError e) {
                if (ActivityStateHelper.isAlive(activity)) {
                    activity.getDialogManager().dismissProgress();
                    ToastHelper.show("下载失败");
                }
            }
        });
    }

    /**
     * Must run before the first loadUrl so the callbacks below see the first page; loadArticle
     * calls it after handler and finishTask exist, which scheduleFinish needs.
     */
    public final void setupWebView(@Nullable final LoadListener listener) {
        webView.setFocusable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents follows the app's debug flag.
            WebView.setWebContentsDebuggingEnabled(FbAppConfig.getInstance().isDebug());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The listener gets the web view before any client is installed or URL loaded, so it can
        // adjust the view first.
        if (listener != null) {
            listener.onWebViewCreated(webView);
        }
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // Any download the page starts is passed by URL to UrlOpener instead of being
                // fetched here.
                UrlOpener.open(getContext(), s);
            }
        });

        BaseWebViewClient webClient = new BaseWebViewClient(getContext()){
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                if (listener != null) {
                    listener.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Each finish only restarts the timer, so finishLoad runs once pages have stopped
                // finishing for 100 ms.
                scheduleFinish();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // Only a failure of the page's own URL counts; subresource failures leave hasError
                // false.
                if (webView.getUrl().equals(s1)) {
                    hasError = true;
                }
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (webView.getUrl().equals(webResourceRequest.getUrl().toString())) {
                        hasError = true;
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancels the load on any certificate error instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // This request-based overload applies the same main-URL check, on API 23 and up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (webView.getUrl().equals(request.getUrl().toString())) {
                        hasError = true;
                    }
                }
            }
        };

        webView.setWebViewClient(webClient);
        // Returns true when the link is handled here and false to leave it alone; before loaded,
        // every link is left alone.
        webClient.setUrlInterceptor(url -> {
            if (!loaded) {
                // webview加载没有完成的时候不响应外链
                return false;
            }
            // Any scheme other than http or https, such as an app route, goes to the route
            // handler, and its result is returned.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                // 应用内直接跳转
                return RouteHandlerProvider.getInstance().getHandler().handle(getContext(), url);
            }
            if (isSupportedFileType(url)) {
                // format是否支持
                File folder = AppHolder.getInstance().getApplication().getExternalCacheDir();
                // Cached copies live in the external cache under view_article_file_temp/<md5 hex
                // of the full URL>/<last path segment>, so ".../a/x.pdf" and ".../b/x.pdf" get
                // separate folders despite sharing a name.
                String shortName = url.substring(url.lastIndexOf('/') + 1);
                String md5 = ByteString.encodeUtf8(url).md5().hex();
                File file = new File(folder, String.format("view_article_file_temp/%s/%s", md5, shortName));
                // A cached copy opens at once; otherwise the file is downloaded and opened when
                // the download succeeds.
                if (FileHelper.isFileExists(file)) {
                    openFile(url, file);
                } else {
                    downloadFile(url, file);
                }
            } else {
                // 文件的format不在支持范围内，尝试打开webview
                PageRouter.getInstance().open(getContext(),
                        new RouteRequest.Builder().path("/browser").addParam("url", url).build());
            }
            return true;
        });

        // The chrome client gets the video helper so the page's videos can go full screen.
        BaseWebChromeClient webChromeClient = new BaseWebChromeClient();
        webChromeClient.setVideoHelper(videoHelper);
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * Tries an installed app for the local file first; if that fails, the original URL is opened
     * as a link instead.
     */
    public final void openFile(String url, File file) {
        boolean openResult = FileOpenHelper.openFile(getContext(), file);
        if (!openResult) {
            // 文件打开失败时直接打开链接
            UrlOpener.open(getContext(), url);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Synchronized and guarded by loaded, so only the first call reports. onLoadComplete always
     * comes before onLoadSuccess, and success is withheld when hasError is set.
     */
    public final synchronized void finishLoad(final long showDelay, final LoadListener listener) {
        if (loaded) {
            return;
        }
        loaded = true;
        if (listener != null) {
            listener.onLoadComplete();
        }
        if (!this.hasError && listener != null) {
            listener.onLoadSuccess();
        }
    }

    /**
     * Call this on a thread with a looper, since the new Handler binds to the calling thread. The
     * finish task captures this call's listener.
     */
    public void loadArticle(final long showDelay, String url, @Nullable final LoadListener listener, boolean useFullScreenHeight) {

        handler = new Handler();
        finishTask = new Runnable() {
            @Override
            public void run() {
                finishLoad(showDelay, listener);
            }
        };

        setupWebView(listener);
        WebViewEnv.init(getContext());
        // With the flag set, the web view height is two thirds of the screen, multiplied before
        // dividing: 1920 * 2 / 3 = 1280 pixels.
        if (useFullScreenHeight) {
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            layoutParams.height = DisplayHelper.getScreenHeight() * 2 / 3;
            webView.setLayoutParams(layoutParams);
        }

        webView.loadUrl(url);
        // The same view and URL are passed to the analytics auto-track helper.
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    /**
     * The header and the empty note are always set to opposite states: true shows the comment
     * title and hides the no-comment text.
     */
    public void setCommentVisible(boolean visible) {
        noCommentView.setVisibility(visible ? View.GONE : View.VISIBLE);
        commentTitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLikedUsers(List<UserInfo> likedUsers, int likedTotalCount) {
        likedUsersView.setUsers(likedUsers, likedTotalCount);
    }

    /**
     * A null recommendation hides the container. If the fetcher builds no view, the container and
     * its old content are left as they were; otherwise the old content is removed first, so
     * repeated calls replace the card instead of stacking.
     */
    public void showRelatedObject(FbActivity activity, RecommendInfo recommendInfo, String formName) {
        if (recommendInfo == null) {
            relatedObjectContainer.setVisibility(View.GONE);
            return;
        }
        MixUIFetcher mixUIFetcher = new MixUIFetcher(activity);
        View resourceView = mixUIFetcher.createView(recommendInfo, formName);
        if (resourceView != null) {
            relatedObjectContainer.setVisibility(VISIBLE);
            relatedObjectContent.removeAllViews();
            ViewGroupHelper.addView(relatedObjectContent, resourceView);
        }
    }
}
