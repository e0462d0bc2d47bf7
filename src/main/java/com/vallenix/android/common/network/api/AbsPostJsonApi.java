/*
 * Posts raw JSON text instead of form fields. The form is always the empty one, so newHttpPostTask
 * leaves the body unset and onPreProcess fills it.
 */
package com.vallenix.android.common.network.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.network.api.callback.ApiCallback;
import com.vallenix.android.common.util.HttpUtils;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * A POST whose body is the given JSON text.
 */
public abstract class AbsPostJsonApi<R> extends AbsPostApi<FbEmptyConst.EMPTY_FORM, R> {

    /**
     * Sent exactly as given; this class does not check that it is valid JSON.
     */
    private final String content;

    protected AbsPostJsonApi(String baseUrl, String jsonContent) {
        this(baseUrl, jsonContent, null);
    }

    protected AbsPostJsonApi(String baseUrl, String jsonContent, ApiCallback<R> callback) {
        super(baseUrl, FbEmptyConst.EMPTY_FORM_INSTANCE, callback);
        this.content = jsonContent;
    }

    @Override
    protected void onPreProcess(HttpUriRequest request) {
        super.onPreProcess(request);
        // Runs after the runtime's hook in super; the cast holds because AbsPostApi creates an
        // HttpPost.
        HttpUtils.setEntity((HttpPost) request, content);
    }
}
