package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The time of a booking as shown to the user: "05月12日 14:00-16:00", the end with its own date
 * when it falls on another day.
 */
public final class BookingTimeFormatter {

    private BookingTimeFormatter() {
    }

    public static String formatRange(long startMs, long endMs) {
        SimpleDateFormat dateTime = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String end = sameDay(startMs, endMs) ? time.format(new Date(endMs)) : dateTime.format(new Date(endMs));
        return dateTime.format(new Date(startMs)) + "-" + end;
    }

    private static boolean sameDay(long a, long b) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(a);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(b);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
