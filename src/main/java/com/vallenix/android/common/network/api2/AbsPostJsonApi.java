/*
 * POSTs a JSON string as the request body; the parent gets an empty form, so no form fields are
 * sent.
 */
package com.vallenix.android.common.network.api2;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.util.HttpUtils;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class AbsPostJsonApi<Result> extends AbsPostApi<FbEmptyConst.EMPTY_FORM, Result> {

    private String content;

    public AbsPostJsonApi(String url, String jsonContent) {
        this(url, jsonContent, null);
    }

    public AbsPostJsonApi(String url, String jsonContent, DefaultApiCallback<Result> callback) {
        super(url, FbEmptyConst.EMPTY_FORM_INSTANCE, callback);
        content = jsonContent;
    }

    @Override
    protected void onPreProcess(HttpUriRequest request) {
        super.onPreProcess(request);
        // Set after the parent's preprocessing; the request must be an HttpPost or the cast throws
        // ClassCastException.
        HttpUtils.setEntity((HttpPost)request, content);
    }
}
