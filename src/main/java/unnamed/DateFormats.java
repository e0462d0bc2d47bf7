package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A point in time (epoch milliseconds) as date and minute, e.g. "2024-05-01 08:30".
 */
public final class DateFormats {

    private DateFormats() {
    }

    public static String format(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timeMillis));
    }
}
