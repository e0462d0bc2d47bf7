/*
 * Formats epoch milliseconds with SimpleDateFormat under Locale.CHINA in the device's default time
 * zone, and splits durations into days, hours, minutes and seconds by integer division. The period
 * helpers share one private formatPeriod, which writes the start with its date and drops the end's
 * date when both fall on the same calendar day. formatPeriodUseDotDefault also drops the year when
 * the start is in the current year.
 */
package com.vallenix.truman.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times and durations of lectures and lessons as the screens show them.
 */
public class TimeUtils {

    /**
     * 2013-01-01 00:00 (UTC+8), before any lesson: an earlier time means "not set".
     */
    public static final long APP_START_TIME = 1356969600000L;

    /**
     * Unit sizes in milliseconds, used by the duration formatters.
     */
    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long time) {
        // A new formatter per call, so no SimpleDateFormat instance, which is not thread-safe, is
        // shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        // Same day means same year and same day of year in the default time zone, so 23:30 and
        // 00:30 of the next day differ.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isThisYear(long time) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == c.get(Calendar.YEAR);
    }

    /**
     * The day of a time in milliseconds, as "2016-03-08".
     */
    public static String formatDateCommon(long time) {
        return format("yyyy-MM-dd", time);
    }

    /**
     * The days of a period, as "2016-03-08 ~ 2016-03-10".
     */
    public static String formatDatePeriod(long start, long end) {
        return formatDateCommon(start) + " ~ " + formatDateCommon(end);
    }

    public static String formatDate(long time) {
        return formatDateCommon(time);
    }

    /**
     * "2015-03-01 19:00"
     */
    public static String formatTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * "2015-03-01 19:00-21:00"; the end keeps its date when the lesson ends on another day.
     */
    public static String formatPeriod(long start, long end) {
        return formatPeriod("yyyy-MM-dd ", start, end);
    }

    /**
     * "2015.03.01 19:00-21:00"
     */
    public static String formatPeriodUseDot(long start, long end) {
        return formatPeriod("yyyy.MM.dd ", start, end);
    }

    /**
     * "03.01 19:00-21:00" in the current year, with the year before it otherwise.
     */
    public static String formatPeriodUseDotDefault(long start, long end) {
        return formatPeriod(isThisYear(start) ? "MM.dd " : "yyyy.MM.dd ", start, end);
    }

    private static String formatPeriod(String datePattern, long start, long end) {
        // 19:00 to 21:00 on one day gives the start with date then "HH:mm"; a lesson ending past
        // midnight repeats the date pattern for the end.
        String endPattern = isSameDay(start, end) ? "HH:mm" : datePattern + "HH:mm";
        return format(datePattern + "HH:mm", start) + "-" + format(endPattern, end);
    }

    /**
     * "2015.03.01-2015.06.30"
     */
    public static String formatPeriodDateDot(long start, long end) {
        return format("yyyy.MM.dd", start) + "-" + format("yyyy.MM.dd", end);
    }

    /**
     * A countdown under a day: "05:03:09".
     */
    public static String formatLectureCountDown(long millis) {
        return formatDurationInMs(millis);
    }

    /**
     * A countdown of days: "2天5小时3分9秒".
     */
    public static String formatDHms(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        // 190989000 ms gives 2 days, the 18189000 left give 5 hours, and the 189000 left give 3
        // minutes and 9 seconds; negatives were already set to 0.
        return String.format(Locale.CHINA, "%d天%d小时%d分%d秒", millis / DAY, millis % DAY / HOUR,
                millis % HOUR / MINUTE, millis % MINUTE / SECOND);
    }

    /**
     * "01:05:03"
     */
    public static String formatDurationInMs(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        // Hours are not wrapped at 24: 90000000 ms gives "25:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", millis / HOUR, millis % HOUR / MINUTE,
                millis % MINUTE / SECOND);
    }

    /**
     * "05:03", or "1:05:03" from an hour on.
     */
    public static String formatDurationInSeconds(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // 3903 s gives 1 hour, and the 303 s left give 5 minutes and 3 seconds, so "1:05:03"; 303
        // alone gives "05:03".
        if (seconds >= 3600) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60,
                    seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
