package com.vallenix.truman.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the lecture screens.
 */
public class TimeUtils {

    /**
     * The day of a time in milliseconds, as "2016-03-08".
     */
    public static String formatDateCommon(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }
}
