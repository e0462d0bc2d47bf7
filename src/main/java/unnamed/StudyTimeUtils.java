package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times of study-room bookings. Opening and closing times are milliseconds after midnight.
 */
public final class StudyTimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    private StudyTimeUtils() {
    }

    /**
     * Midnight of today.
     */
    public static long todayStart() {
        return dayStart(System.currentTimeMillis());
    }

    private static long dayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The first whole minute at or before time that lies within the opening hours, moved to the
     * opening time when time is earlier in the day, and to the next day's opening when the site
     * has closed.
     */
    public static long nextAvailableTime(long time, long openTime, long closeTime) {
        long minute = time - time % MINUTE;
        long dayStart = dayStart(minute);
        long ofDay = minute - dayStart;
        if (ofDay < openTime) {
            return dayStart + openTime;
        }
        if (ofDay >= closeTime) {
            return dayStart(dayStart + DAY + DAY / 2) + openTime;
        }
        return minute;
    }

    /**
     * "05月12日 14:00".
     */
    public static String formatDateTime(long time) {
        return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * "08:00-22:00".
     */
    public static String formatOpenHours(long openTime, long closeTime) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(openTime)) + "-" + format.format(new Date(closeTime));
    }
}
