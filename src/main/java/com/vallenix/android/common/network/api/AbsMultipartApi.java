/*
 * Sends a POST whose body is a multipart entity built from a form plus attached files or streams.
 * The parent gets an empty form, and the real form is kept here. When onPreProcess attaches the
 * body, onCreateEntity turns that form, together with anything added through addFile or addStream,
 * into parts. Responses are read whole as a string and parsed by the subclass's
 * decodeResponse(String).
 */
package com.vallenix.android.common.network.api;

import android.util.Pair;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.form.IForm;
import com.vallenix.android.common.network.http.SimpleMultipartEntity;
import com.vallenix.android.common.util.HttpUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class AbsMultipartApi<R> extends
        AbsPostApi<FbEmptyConst.EMPTY_FORM, R> {

    private List<Pair<String, File>> fileList;
    private List<Pair<String, InputStream>> streamList;
    private IForm form;

    public AbsMultipartApi(String baseUrl, IForm form) {
        super(baseUrl, FbEmptyConst.EMPTY_FORM_INSTANCE);
        this.form = form;
    }

    public AbsMultipartApi(String baseUrl, String randomCodeUrl, List<InputStream> imgs, IForm form) {
        super(baseUrl, FbEmptyConst.EMPTY_FORM_INSTANCE);
        this.form = form;
    }

    public void addFile(String key, File file) {
        // The lists stay null until the first add, and onCreateEntity uses null to tell whether
        // anything of that kind was added.
        if (fileList == null) {
            fileList = new ArrayList<Pair<String, File>>();
        }
        fileList.add(Pair.create(key, file));
        form = form;
    }

    public void addStream(String key, InputStream is) {
        if (streamList == null) {
            streamList = new ArrayList<Pair<String, InputStream>>();
        }
        streamList.add(Pair.create(key, is));
        form = form;
    }

    @Override
    protected R decodeResponse(HttpResponse response)
            throws DecodeResponseException {
        String content = HttpUtils.responseToString(response);
        return decodeResponse(content);
    }

    protected abstract R decodeResponse(String content)
            throws DecodeResponseException;

    @Override
    protected abstract void onSuccess(R r);

    protected HttpEntity onCreateEntity() {
        SimpleMultipartEntity multiContent = new SimpleMultipartEntity();
        // Every form parameter becomes a text part ahead of any file or stream part; form must be
        // non-null here.
        List<NameValuePair> params = form.listParams();
        for (NameValuePair param : params) {
            multiContent.addPart(param.getName(), param.getValue());
        }
        // Files take precedence: once any file has been added, streams are left out of the body.
        if (fileList != null) {
            for (Pair<String, File> f : fileList) {
                multiContent.addPart(f.first, f.second);
            }
        } else if (streamList != null) {
            for (Pair<String, InputStream> f : streamList) {
                multiContent.addPart(f.first, f.first, f.second);
            }
        }
        return multiContent;
    }

    @Override
    protected void onPreProcess(HttpUriRequest createRequest) {
        super.onPreProcess(createRequest);
        // The cast throws ClassCastException unless the request is an HttpPost; the entity is set
        // after the parent's own preprocessing.
        HttpPost post = (HttpPost) createRequest;
        post.setEntity(onCreateEntity());
    }

}
