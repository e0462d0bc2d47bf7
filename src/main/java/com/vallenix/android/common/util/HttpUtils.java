/*
 * Turns Apache HTTP responses into text, JSON text, an image stream, a length or a header value,
 * and gives a POST a JSON body; read failures surface as DecodeResponseException.
 */
package com.vallenix.android.common.util;

import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.DecodeResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * Reads answers and writes bodies of the Apache HTTP requests.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    public static String responseToString(HttpResponse response) throws DecodeResponseException {
        HttpEntity entity = response.getEntity();
        // A response with no body reads as an empty string.
        if (entity == null) {
            return "";
        }
        try {
            // UTF-8 applies only when the entity declares no charset of its own.
            return EntityUtils.toString(entity, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new DecodeResponseException(e);
        }
    }

    /**
     * The body as JSON text (an object or an array).
     */
    public static String responseToJson(HttpResponse response) throws DecodeResponseException {
        // Trimming drops blanks and line breaks around the body, so " {}\n" becomes "{}".
        return responseToString(response).trim();
    }

    public static InputStream responseToStreamForImage(HttpResponse response) throws ApiException {
        try {
            // The caller gets the open content stream and must close it.
            return response.getEntity().getContent();
        } catch (IOException e) {
            throw new DecodeResponseException(e);
        }
    }

    public static int getContentSize(HttpResponse response) {
        HttpEntity entity = response.getEntity();
        // Apache reports a negative length when it is unknown, and that value comes back as is.
        return entity == null ? 0 : (int) entity.getContentLength();
    }

    public static void setEntity(HttpPost post, String content) {
        // The body is sent as application/json with charset UTF-8.
        post.setEntity(new StringEntity(content, ContentType.APPLICATION_JSON));
    }

    /**
     * The value of the first header with this name, or null.
     */
    public static String getHeaderString(String name, HttpResponse response) {
        Header header = response.getFirstHeader(name);
        return header == null ? null : header.getValue();
    }
}
