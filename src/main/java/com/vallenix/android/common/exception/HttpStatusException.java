/*
 * Records a non-2xx answer, keeping its status code, the requested base URL and the raw response.
 * The message is built from the first two, for example "HTTP 404 " followed by the URL.
 */
package com.vallenix.android.common.exception;

import org.apache.http.HttpResponse;

/**
 * The server answered with a status other than 2xx.
 */
public class HttpStatusException extends ApiException {

    private final int statusCode;
    private final String baseUrl;
    /**
     * It is transient, so a serialized copy of the exception carries no response.
     */
    private final transient HttpResponse response;

    public HttpStatusException(int statusCode, String baseUrl, HttpResponse response) {
        super("HTTP " + statusCode + " " + baseUrl);
        this.statusCode = statusCode;
        this.baseUrl = baseUrl;
        this.response = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public HttpResponse getResponse() {
        return response;
    }
}
