package com.vallenix.android.common.util;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Pieces of addresses.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * The decoded name-value pairs of a query ("a=1&b=x%20y"), in order; none for null.
     */
    public static List<NameValuePair> queryToPairs(String query) {
        return URLEncodedUtils.parse(query, StandardCharsets.UTF_8);
    }
}
