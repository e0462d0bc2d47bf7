/*
 * Keeps the app's diagnostic log as one shared in-memory list of text entries. dumpHttpHeaders
 * adds an entry, and uploadToServer posts a copy of them all. After a successful post only the
 * copied entries are removed. Entries added during the upload are kept, and a failed post removes
 * nothing, so its entries go again next time.
 */
package com.vallenix.android.uni.util;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsPostApi;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.common.util.L;
import com.vallenix.truman.constant.TrumanUrl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * The app's diagnostic log: kept in memory until it is sent to the server.
 */
public class LogUtils {

    private static final LogUtils INSTANCE = new LogUtils();

    private final List<String> entries = new ArrayList<String>();

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    public void dumpHttpHeaders(String title, Header[] headers) {
        // Each header goes on its own line, as "Name: value", after the title; the headers array
        // must not be null.
        StringBuilder text = new StringBuilder(title);
        for (Header header : headers) {
            text.append('\n').append(header.getName()).append(": ").append(header.getValue());
        }
        L.e(this, text.toString());
        // The list is shared between callers and the upload's success callback, so each read or
        // write locks it.
        synchronized (entries) {
            entries.add(text.toString());
        }
    }

    /**
     * Sends the kept log to the server; what was sent is forgotten.
     */
    public void uploadToServer() {
        final List<String> sent;
        synchronized (entries) {
            // A snapshot is taken under the lock, so the network call runs without holding the
            // lock.
            sent = new ArrayList<String>(entries);
        }
        BaseForm form = new BaseForm();
        // Entries are joined with a blank line between them.
        form.addParam("log", android.text.TextUtils.join("\n\n", sent));
        new AbsPostApi<BaseForm, Void>(TrumanUrl.transLogUrl(), form) {
            @Override
            protected Void decodeResponse(HttpResponse response) throws DecodeResponseException {
                return null;
            }

            @Override
            protected void onSuccess(Void result) {
                synchronized (entries) {
                    for (String entry : sent) {
                        // remove takes away one equal entry per sent entry, so two equal entries,
                        // both sent, both go.
                        entries.remove(entry);
                    }
                }
            }
        }.call(null);
    }
}
