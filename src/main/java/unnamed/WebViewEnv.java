package unnamed;

import android.content.Context;
import android.webkit.CookieManager;

import com.vallenix.android.common.network.http.FbCookieStore;
import com.vallenix.truman.constant.TrumanUrl;

/**
 * Gets web views ready for the app's pages: the signed-in session's cookies go with their
 * requests to the app's server.
 */
public final class WebViewEnv {

    private WebViewEnv() {
    }

    public static void init(Context context) {
        CookieManager cookies = CookieManager.getInstance();
        cookies.setAcceptCookie(true);
        String root = TrumanUrl.getRootUrl();
        for (org.apache.http.cookie.Cookie cookie : FbCookieStore.getInstance().getCookies()) {
            cookies.setCookie(root, cookie.getName() + "=" + cookie.getValue() + "; path=/");
        }
        cookies.flush();
    }
}
