package unnamed;

/**
 * Date and minute of a point in time, under the name some data classes use (DateFormats).
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static String format(long timeMillis) {
        return DateFormats.format(timeMillis);
    }
}
