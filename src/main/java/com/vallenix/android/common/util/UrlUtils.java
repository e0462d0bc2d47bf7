package com.vallenix.android.common.util;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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
        if (query == null || query.length() == 0) {
            return new ArrayList<NameValuePair>();
        }
        return URLEncodedUtils.parse(query, StandardCharsets.UTF_8);
    }
}
