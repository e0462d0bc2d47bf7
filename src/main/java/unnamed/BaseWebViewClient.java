package unnamed;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view client of the app's pages: a link the page follows goes to the interceptor first,
 * which may take it (true) instead of the web view.
 */
public class BaseWebViewClient extends WebViewClient {

    public interface UrlInterceptor {
        boolean intercept(String url);
    }

    private final Context context;
    private UrlInterceptor urlInterceptor;

    public BaseWebViewClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setUrlInterceptor(UrlInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return urlInterceptor != null && urlInterceptor.intercept(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }
}
