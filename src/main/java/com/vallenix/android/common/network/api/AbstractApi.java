package com.vallenix.android.common.network.api;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.exception.NetworkNotAvailableException;
import com.vallenix.android.common.exception.RequestAbortedException;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.network.api.callback.ApiCallback;
import com.vallenix.android.common.network.api.interceptor.IApiInterceptor;
import com.vallenix.android.common.network.form.IForm;
import com.vallenix.android.common.network.http.HttpTask;
import com.vallenix.android.common.singleton.FbSingletonFactory;
import com.vallenix.android.common.util.L;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * One call to the app's server. call(activity) runs it on a worker thread and reports on the
 * main thread: onStart, then onSuccess or onFailed (a status error goes to
 * onHttpStatusException first and reaches onFailed unless an override handled it), then
 * onFinish. syncCall(activity) runs it on the calling thread and throws what went wrong. Each
 * step also reaches the callback, when there is one. The answer of a course's call (an address
 * under "/courses/{id}") hands its cache versions to the cache logic; the calls that the cache
 * logic makes while it checks are not checked again.
 */
public abstract class AbstractApi<F extends IForm, R> implements IServerApi<R> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Pattern COURSE_URL = Pattern.compile("/courses/(\\d+)");
    private static final ThreadLocal<Boolean> CHECKING_CACHE = new ThreadLocal<>();

    private final String baseUrl;
    private final F form;
    private ApiCallback<R> callback;
    private IApiInterceptor<R> interceptor;
    private Activity activity;
    private volatile HttpTask<R> task;

    protected AbstractApi(String baseUrl, F form) {
        this(baseUrl, form, null);
    }

    protected AbstractApi(String baseUrl, F form, ApiCallback<R> callback) {
        this.baseUrl = baseUrl;
        this.form = form;
        this.callback = callback;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public F getForm() {
        return form;
    }

    public void setCallback(ApiCallback<R> callback) {
        this.callback = callback;
    }

    public ApiCallback<R> getCallback() {
        return callback;
    }

    public Activity getActivity() {
        return activity;
    }

    protected void addInterceptor(IApiInterceptor<R> interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * The key of this call for statistics and caches: the API class, also when a caller made an
     * anonymous subclass of it, so that both write and read the same cache.
     */
    protected String apiName() {
        Class<?> cls = getClass();
        while (cls.isAnonymousClass()) {
            cls = cls.getSuperclass();
        }
        return cls.getName();
    }

    /**
     * A result kept from an earlier call, shown before this one answers; null when there is none.
     */
    public R getCachedResult() {
        return null;
    }

    protected abstract HttpTask<R> onCreateTask();

    protected HttpTask<R> newHttpGetTask() {
        Uri.Builder uri = Uri.parse(baseUrl).buildUpon();
        for (NameValuePair param : form.listParams()) {
            uri.appendQueryParameter(param.getName(), param.getValue());
        }
        return new HttpTask<R>(new HttpGet(uri.build().toString()));
    }

    protected HttpTask<R> newHttpPostTask() {
        HttpPost post = new HttpPost(baseUrl);
        if (!form.listParams().isEmpty()) {
            try {
                post.setEntity(new UrlEncodedFormEntity(form.listParams(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return new HttpTask<R>(post);
    }

    /**
     * A progress dialog shown while call(activity) runs; null shows none.
     */
    protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
        return null;
    }

    protected R decodeResponse(HttpResponse response) throws DecodeResponseException {
        if (interceptor == null) {
            throw new DecodeResponseException("no decoder for " + apiName());
        }
        try {
            return interceptor.decodeResponse(response, this);
        } catch (DecodeResponseException e) {
            throw e;
        } catch (ApiException e) {
            throw new DecodeResponseException(e);
        }
    }

    protected void onPreProcess(HttpUriRequest request) {
        FbRuntime.getInstance().onHttpPreProcess(request);
    }

    protected void afterDecode(R result) {
        if (callback != null) {
            callback.afterDecode(result);
        }
    }

    protected void onPostProcess(HttpResponse response, R result) {
        Matcher course = COURSE_URL.matcher(baseUrl);
        if (course.find() && CHECKING_CACHE.get() == null) {
            CHECKING_CACHE.set(true);
            try {
                FbSingletonFactory.getInstance().getCacheLogic()
                        .checkCourseCache(Integer.parseInt(course.group(1)), response);
            } finally {
                CHECKING_CACHE.remove();
            }
        }
    }

    /**
     * A 3xx answer; returns whether the caller took the new location.
     */
    protected boolean onRedirect(String location) {
        return false;
    }

    protected void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    protected void onSuccess(R result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    protected void onFailed(ApiException e) {
        if (callback != null) {
            callback.onFailed(e);
        }
    }

    /**
     * Returns true when an override or the callback handled the status; otherwise the runtime's
     * policy runs (401 logs out, 5xx and others show a toast) and onFailed follows.
     */
    protected boolean onHttpStatusException(HttpStatusException e) {
        if (callback != null && callback.onHttpStatusException(e)) {
            return true;
        }
        FbRuntime.getInstance().onHttpStatusCodeError(e);
        return false;
    }

    /**
     * The call was cancelled before its answer arrived.
     */
    protected void onAborted(RequestAbortedException e) {
        L.d(this, apiName() + " aborted");
    }

    protected void onFinish() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Stops a request under way; its caller gets RequestAbortedException.
     */
    public void cancel() {
        HttpTask<R> running = task;
        if (running != null) {
            running.abort();
        }
    }

    public R syncCall(Activity activity) throws ApiException, RequestAbortedException {
        this.activity = activity;
        HttpTask<R> task = onCreateTask();
        this.task = task;
        onPreProcess(task.getRequest());
        HttpResponse response;
        try {
            response = task.execute();
        } catch (NetworkNotAvailableException e) {
            FbRuntime.getInstance().onHttpFail(baseUrl);
            throw e;
        }
        int status = response.getStatusLine().getStatusCode();
        if (status >= 300 && status < 400) {
            Header location = response.getFirstHeader("Location");
            if (onRedirect(location == null ? null : location.getValue())) {
                return null;
            }
        }
        if (status < 200 || status >= 300) {
            throw new HttpStatusException(status, baseUrl, response);
        }
        R result = decodeResponse(response);
        afterDecode(result);
        onPostProcess(response, result);
        return result;
    }

    public void call(final Activity activity) {
        this.activity = activity;
        final Class<? extends FbProgressDialogFragment> dialogClass = getLoadingDialogClass();
        if (dialogClass != null && activity instanceof FbActivity) {
            ((FbActivity) activity).getContextDelegate().showDialog(dialogClass);
        }
        onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                R result = null;
                Exception error = null;
                try {
                    result = syncCall(activity);
                } catch (Exception e) {
                    error = e;
                }
                final R finalResult = result;
                final Exception finalError = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(finalResult, finalError, dialogClass);
                    }
                });
            }
        });
    }

    private void deliver(R result, Exception error, Class<? extends FbProgressDialogFragment> dialogClass) {
        try {
            if (error == null) {
                onSuccess(result);
            } else if (error instanceof HttpStatusException) {
                if (!onHttpStatusException((HttpStatusException) error)) {
                    onFailed((HttpStatusException) error);
                }
            } else if (error instanceof ApiException) {
                if (error instanceof NetworkNotAvailableException) {
                    FbRuntime.getInstance().onNetworkNotAvailable();
                }
                onFailed((ApiException) error);
            } else if (error instanceof RequestAbortedException) {
                onAborted((RequestAbortedException) error);
            } else {
                onFailed(new ApiException(error));
            }
        } finally {
            if (dialogClass != null && activity instanceof FbActivity) {
                ((FbActivity) activity).getContextDelegate().dismissDialog(dialogClass);
            }
            onFinish();
        }
    }
}
