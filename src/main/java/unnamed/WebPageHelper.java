package unnamed;

import android.app.Activity;
import android.webkit.CookieManager;

import com.vallenix.android.common.network.http.FbCookieStore;
import com.vallenix.truman.constant.TrumanUrl;

import org.apache.http.cookie.Cookie;

import java.util.Date;

/**
 * Prepares the app's web pages: they see the app's session, so the cookies the app keeps for
 * its server are given to the WebView's cookie store before a page loads.
 */
public final class WebPageHelper {

    private WebPageHelper() {
    }

    public static void init(Activity activity) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String url = TrumanUrl.getRootUrl();
        Date now = new Date();
        for (Cookie cookie : FbCookieStore.getInstance().getCookies()) {
            if (!cookie.isExpired(now)) {
                cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue() + "; path="
                        + (cookie.getPath() == null ? "/" : cookie.getPath()));
            }
        }
        cookieManager.flush();
    }
}
