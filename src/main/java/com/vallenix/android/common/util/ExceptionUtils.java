package com.vallenix.android.common.util;

import com.vallenix.android.common.exception.HttpStatusException;

public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * The status of a failed call, 0 when there is none.
     */
    public static int getHttpStatusCode(Exception e) {
        return e instanceof HttpStatusException ? ((HttpStatusException) e).getStatusCode() : 0;
    }

    /**
     * The stack trace as text.
     */
    public static String dump(Throwable throwable) {
        java.io.StringWriter writer = new java.io.StringWriter();
        throwable.printStackTrace(new java.io.PrintWriter(writer));
        return writer.toString();
    }
}
