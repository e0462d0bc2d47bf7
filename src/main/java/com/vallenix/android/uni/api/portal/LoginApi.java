/*
 * Logs a user in by one of two routes: an existing auth cookie string with only the encoded device
 * id posted to the SSO URL, or an account and password posted to the login URL. onPreProcess
 * attaches the parsed auth cookie to the request, the JSON reply is mapped to a User, and
 * onPostProcess checks that the response set the expected session cookies. Failures from both
 * failure hooks feed a counter shared by all instances, which turns off the runtime's DNS setting
 * from the second failure on.
 */
package com.vallenix.android.uni.api.portal;

import com.vallenix.android.common.DeviceConfig;
import com.vallenix.android.common.constant.FbMiscConst;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.network.api.AbsGetJsonPostApi;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.common.util.L;
import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.UniRuntime;
import com.vallenix.android.uni.constant.ApeUrl;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.util.LogUtils;
import com.vallenix.android.uni.util.UniUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.impl.cookie.NetscapeDraftSpec;
import org.json.JSONObject;

public class LoginApi extends AbsGetJsonPostApi<LoginApi.LoginForm, User>
{
    /**
     * Computed once when the class loads, so every form from every instance carries the same
     * encoded device id.
     */
    private static final String device = UniUtils.encodeDeviceId(DeviceConfig.getInstance().getDeviceId());
    /**
     * Quotes around the value are optional: auth="abc" yields abc, while auth=abc; x=1 yields
     * "abc; x=1", because the capture runs to the next quote or to the end of the string.
     */
    private static final Pattern AUTH_PATTERN = Pattern.compile("auth=\"*([^\"]+)\"*");
    /**
     * Static and only ever incremented in this class, so it counts failures across all LoginApi
     * instances for the life of the process.
     */
    private static int loginFailNum = 0;
    /**
     * Set only by the cookie-string constructor, and only when the pattern matches; otherwise it
     * stays null.
     */
    private Cookie authCookie;

    public LoginApi(String strCookie)
    {
        super(ApeUrl.ssoLoginUrl(), new LoginForm(device));
        L.d(this, "strCookie=" + strCookie);
        // find searches anywhere in the string, so other cookies before auth are skipped. With no
        // match, authCookie stays null and the request goes out without it.
        Matcher m = AUTH_PATTERN.matcher(strCookie);
        if (m.find())
        {
            L.d(this, "matches=true");
            String v = m.group(1);
            authCookie = new BasicClientCookie("auth", v);
        }
        else
            L.e(this, "matches=false, strCookie=" + strCookie);
    }

    public LoginApi(RegUtils.AccountType accountType, String account, String password)
    {
        super(ApeUrl.loginUrl(), new LoginForm(accountType, account, password, device));
    }

    @Override
    protected User decodeJson(JSONObject jsonObject) throws DecodeResponseException
    {
        return JsonMapper.parseJsonObject(jsonObject, User.class);
    }

    @Override
    protected void onPreProcess(HttpUriRequest httpRequest)
    {
        super.onPreProcess(httpRequest);
        if (authCookie != null)
        {
            List<Cookie> cookies = new ArrayList<Cookie>();
            cookies.add(authCookie);
            // The Netscape draft spec formats the cookie into Cookie request headers, and each one
            // is added to the request rather than replacing existing headers.
            List<Header> headers = new NetscapeDraftSpec().formatCookies(cookies);
            for (Header header : headers)
            {
                L.d(this, "add Header name=" + header.getName() + " , value " + header.getValue());
                httpRequest.addHeader(header);
            }
        }
    }

    @Override
    protected void onPostProcess(HttpResponse httpResponse, User user)
    {
        super.onPostProcess(httpResponse, user);
        checkCookie(httpResponse);
    }

    private void checkCookie(HttpResponse response)
    {
        // Each of the four names starts false and is flipped to true when any Set-Cookie header
        // carries it; a repeated name just sets true again.
        HashMap<String, Boolean> requireCookie = new HashMap<String, Boolean>();
        requireCookie.put("sid", false);
        requireCookie.put("sess", false);
        requireCookie.put("userid", false);
        requireCookie.put("persistent", false);

        Header[] headers = response.getHeaders("Set-Cookie");
        for (Header header : headers)
        {
            try
            {
                // A malformed header is printed and skipped, so any cookies it held count as
                // absent.
                List<Cookie> cookies = FbMiscConst.COOKIE_SPEC.parse(header, FbMiscConst.COOKIE_ORIGIN);
                for (Cookie cookie : cookies)
                {
                    String key = cookie.getName();
                    if (requireCookie.containsKey(key))
                        requireCookie.put(key, true);
                }
            }
            catch (MalformedCookieException e)
            {
                e.printStackTrace();
            }
        }

        // One missing name is enough. A response setting sid, sess and userid but not persistent
        // dumps all headers, and so does a response with no Set-Cookie headers at all. Only
        // logging follows; the login result is unchanged.
        boolean illegalCookie = false;
        for (Boolean contains : requireCookie.values())
        {
            if (!contains)
            {
                illegalCookie = true;
                break;
            }
        }
        if (illegalCookie)
            LogUtils.getInstance().dumpHttpHeaders("LoginApi illegalCookie", response.getAllHeaders());
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException httpStatusException)
    {
        // 401 and 200 are left out of the failure count, so only other status codes push the
        // counter toward disabling DNS; the base handler decides the return value in every case.
        if (httpStatusException.getStatusCode() != 401 && httpStatusException.getStatusCode() != 200)
        {
            loginFail();
        }
        return super.onHttpStatusException(httpStatusException);
    }

    @Override
    protected void onFailed(ApiException e)
    {
        super.onFailed(e);
        // Status failures are skipped here because onHttpStatusException already counts them;
        // every other ApiException counts once.
        if (!(e instanceof HttpStatusException))
        {
            loginFail();
        }
    }

    private void loginFail()
    {
        loginFailNum++;
        // With the counter starting at 0, the first failure makes it 1 and nothing changes. The
        // second makes it 2 and disables DNS, and each later failure disables it again.
        if (loginFailNum >= 2)
        {
            ((UniRuntime) UniRuntime.getInstance()).setDnsEnable(false);
        }
    }

    @Override
    protected String apiName()
    {
        return LoginApi.class.getSimpleName();
    }

    public static class LoginForm extends BaseForm
    {
        private static final String PARAM_EMAIL = "email";
        private static final String PARAM_PHONE = "phone";
        private static final String PARAM_PASSWORD = "password";
        private static final String PARAM_PERSISTENT = "persistent";
        private static final String PARAM_DEVICE = "device";

        public LoginForm(RegUtils.AccountType accountType, String account, String password, String device)
        {
            // Any account type other than EMAIL is sent as phone.
            if (accountType == RegUtils.AccountType.EMAIL)
            {
                addParam(PARAM_EMAIL, account);
            }
            else
            {
                addParam(PARAM_PHONE, account);
            }
            addParam(PARAM_PASSWORD, password);
            // persistent is always "true" for credential logins, while the device-only form sends
            // no persistent parameter.
            addParam(PARAM_PERSISTENT, "true");
            addParam(PARAM_DEVICE, device);
            L.d(this, "account=" + account);
        }

        public LoginForm(String device)
        {
            addParam(PARAM_DEVICE, device);
        }
    }
}
