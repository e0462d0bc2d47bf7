/*
 * Payment web page that watches each navigation for a URL containing "/pay/return". On that URL it
 * reads the "result" query parameter and sets the activity result to PAY_SUCC only if the value is
 * exactly "success", otherwise PAY_ERROR. It then finishes; every other URL goes to WebActivity's
 * handling.
 */
package com.vallenix.truman.activity;

import android.webkit.WebView;

import com.vallenix.android.common.util.L;
import com.vallenix.android.common.util.UrlUtils;
import com.vallenix.truman.activity.base.WebActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;

public class UnionpayActivity extends WebActivity {

    public static final int PAY_SUCC = 1;
    public static final int PAY_ERROR = 2;
    private static final String TAG = "UnionpayActivity";

    @Override
    protected boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        L.e(TAG, "override url: " + url);
        if (null != url && url.indexOf("/pay/return") >= 0) {
            // Defaults to failure, so a missing result parameter or a malformed URL reports
            // PAY_ERROR.
            boolean result = false;
            try {
                List<NameValuePair> params = UrlUtils.queryToPairs((new URL(url)).getQuery());
                for (NameValuePair pair : params) {
                    if (pair.getName().equals("result")) {
                        result = pair.getValue().equals("success");
                        break;
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            setResult(result ? PAY_SUCC : PAY_ERROR);
            finish();
            // Returning true stops the WebView from loading the return URL, since the activity is
            // already finishing.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

}
