/*
 * Carries the non-2xx status code and the request URL and builds its message from both; for
 * example, 404 and a URL u give "HTTP 404 u".
 */
package com.vallenix.android.network.exception;

/**
 * The server answered with a status other than 2xx.
 */
public class HttpStatusException extends ApiException {

    private final int statusCode;
    private final String url;

    public HttpStatusException(int statusCode, String url) {
        super("HTTP " + statusCode + " " + url);
        this.statusCode = statusCode;
        this.url = url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getUrl() {
        return url;
    }
}
