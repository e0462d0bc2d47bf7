package com.vallenix.android.uni.util;

import com.vallenix.android.common.util.L;

import org.apache.http.Header;

/**
 * The app's diagnostic log.
 */
public class LogUtils {

    private static final LogUtils INSTANCE = new LogUtils();

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    public void dumpHttpHeaders(String title, Header[] headers) {
        StringBuilder text = new StringBuilder(title);
        for (Header header : headers) {
            text.append('\n').append(header.getName()).append(": ").append(header.getValue());
        }
        L.e(this, text.toString());
    }
}
