package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web client of the points page: it tells a listener when a page starts and finishes
 * loading, and lets a handler take a link (true) instead of the page loading it.
 */
public class PointsWebViewClient extends WebViewClient {

    public interface PageLoadListener {
        void onPageStarted(WebView webView, String url);

        void onPageFinished(WebView webView, String url);
    }

    private final Activity activity;
    private PageLoadListener pageLoadListener;
    private Callback<String, Boolean> urlHandler;

    public PointsWebViewClient(Activity activity) {
        this.activity = activity;
    }

    public void setPageLoadListener(PageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    public void setUrlHandler(Callback<String, Boolean> urlHandler) {
        this.urlHandler = urlHandler;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (activity.isFinishing()) {
            return true;
        }
        return urlHandler != null && Boolean.TRUE.equals(urlHandler.apply(url));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (pageLoadListener != null) {
            pageLoadListener.onPageStarted(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageLoadListener != null) {
            pageLoadListener.onPageFinished(view, url);
        }
    }
}
