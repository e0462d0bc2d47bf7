package unnamed;

import com.vallenix.android.common.network.http.FbCookieStore;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.network.exception.ApiException;
import com.vallenix.android.network.exception.HttpStatusException;
import com.vallenix.android.network.exception.RequestAbortedException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the newer screens. All of them share one OkHttp client, which
 * sends and keeps the same cookies as the older network layer (FbCookieStore) and goes through
 * the device's proxy settings.
 */
public class RetrofitFactory {

    private static RetrofitFactory instance;

    private final OkHttpClient client;
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    private RetrofitFactory() {
        client = new OkHttpClient.Builder()
                .cookieJar(new StoreCookieJar())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static RetrofitFactory getInstance() {
        if (instance == null) {
            synchronized (RetrofitFactory.class) {
                if (instance == null) {
                    instance = new RetrofitFactory();
                }
            }
        }
        return instance;
    }

    /**
     * A service whose relative paths resolve against baseUrl (which ends with "/").
     */
    public synchronized <T> T create(String baseUrl, Class<T> service) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(JsonMapper.getDeserializer()))
                    .addCallAdapterFactory(ApiObservable.FACTORY)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit.create(service);
    }

    /**
     * The same as create, under the name some services use.
     */
    public <T> T createApi(String baseUrl, Class<T> service) {
        return create(baseUrl, service);
    }

    /**
     * Runs a call on this thread and gives its body; a status other than 2xx is an
     * HttpStatusException, a failure to reach the server an ApiException.
     */
    public static <T> T execute(Call<T> call) throws ApiException, RequestAbortedException {
        Response<T> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            if (call.isCanceled()) {
                throw new RequestAbortedException();
            }
            throw new ApiException(e);
        } catch (RuntimeException e) {
            throw new ApiException(e);
        }
        if (!response.isSuccessful()) {
            throw new HttpStatusException(response.code(), call.request().url().toString());
        }
        return response.body();
    }

    private static class StoreCookieJar implements CookieJar {

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            for (Cookie cookie : cookies) {
                org.apache.http.impl.cookie.BasicClientCookie stored =
                        new org.apache.http.impl.cookie.BasicClientCookie(cookie.name(), cookie.value());
                stored.setDomain(cookie.domain());
                stored.setPath(cookie.path());
                stored.setExpiryDate(cookie.persistent() ? new Date(cookie.expiresAt()) : null);
                FbCookieStore.getInstance().addCookie(stored);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<>();
            Date now = new Date();
            for (org.apache.http.cookie.Cookie stored : FbCookieStore.getInstance().getCookies()) {
                if (stored.isExpired(now) || !domainMatches(url.host(), stored.getDomain())
                        || !url.encodedPath().startsWith(stored.getPath() == null ? "/" : stored.getPath())) {
                    continue;
                }
                cookies.add(new Cookie.Builder()
                        .name(stored.getName())
                        .value(stored.getValue())
                        .domain(url.host())
                        .path(stored.getPath() == null ? "/" : stored.getPath())
                        .build());
            }
            return cookies;
        }

        private static boolean domainMatches(String host, String domain) {
            if (domain == null || domain.isEmpty()) {
                return true;
            }
            String bare = domain.startsWith(".") ? domain.substring(1) : domain;
            return host.equals(bare) || host.endsWith("." + bare);
        }
    }
}
