/*
 * Runs one request on a client shared by every task and returns the answer with its body held in
 * memory. The client is built on first use with a pool, timeouts, the app's cookie store, the
 * system proxy selector and no redirect following. An IOException becomes RequestAbortedException
 * if abort was called on the request, else NetworkNotAvailableException.
 */
package com.vallenix.android.common.network.http;

import com.vallenix.android.common.exception.NetworkNotAvailableException;
import com.vallenix.android.common.exception.RequestAbortedException;

import java.io.IOException;
import java.net.ProxySelector;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;

/**
 * Sends one request with the app's client: cookies from FbCookieStore, the device's proxy
 * setting, redirects not followed.
 * The answer comes back read into memory.
 */
public class HttpTask<Result> {

    /**
     * Built once and guarded by the synchronized client method.
     */
    private static CloseableHttpClient client;

    private final HttpUriRequest request;

    public HttpTask(HttpUriRequest request) {
        this.request = request;
    }

    public HttpUriRequest getRequest() {
        return request;
    }

    private static synchronized CloseableHttpClient client() {
        if (client == null) {
            // The pool registers the plain http scheme and allows up to 10 connections to one
            // host.
            PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
            connectionManager.setDefaultMaxPerRoute(10);
            // Connecting may take up to 10 seconds and each wait for data up to 20 seconds.
            RequestConfig config = RequestConfig.custom()
                    .setConnectTimeout(10000)
                    .setSocketTimeout(20000)
                    .setCookieSpec(CookieSpecs.DEFAULT)
                    .build();
            // With redirects off, a 3xx answer comes back to the caller as it is.
            client = HttpClients.custom()
                    .setConnectionManager(connectionManager)
                    .setDefaultRequestConfig(config)
                    .setDefaultCookieStore(FbCookieStore.getInstance())
                    .setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()))
                    .disableRedirectHandling()
                    .build();
        }
        return client;
    }

    public HttpResponse execute() throws NetworkNotAvailableException, RequestAbortedException {
        // The try closes the response, returning its connection to the pool, before the caller
        // gets it.
        try (CloseableHttpResponse response = client().execute(request)) {
            if (response.getEntity() != null) {
                // The body is read into memory first, so it still reads after the close above.
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
            }
            return response;
        } catch (IOException e) {
            // An abort from another thread makes the running execute fail with an IOException,
            // told apart here.
            if (request.isAborted()) {
                throw new RequestAbortedException();
            }
            throw new NetworkNotAvailableException(e);
        }
    }

    public void abort() {
        request.abort();
    }
}
