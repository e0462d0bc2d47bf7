package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A time range as its day and hours, "10月12日 19:00-20:30"; a range over several days names both
 * days.
 */
public final class TimeRangeFormatter {

    private TimeRangeFormatter() {
    }

    public static String format(long startTime, long endTime) {
        SimpleDateFormat day = new SimpleDateFormat("M月d日", Locale.CHINESE);
        SimpleDateFormat hour = new SimpleDateFormat("HH:mm", Locale.CHINESE);
        String startDay = day.format(new Date(startTime));
        String endDay = day.format(new Date(endTime));
        String end = startDay.equals(endDay) ? hour.format(new Date(endTime))
                : endDay + " " + hour.format(new Date(endTime));
        return startDay + " " + hour.format(new Date(startTime)) + "-" + end;
    }
}
