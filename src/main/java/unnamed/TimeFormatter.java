package unnamed;

/**
 * Durations as the study pages show them.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /**
     * Seconds of study as hours and minutes: "1小时30分钟", "45分钟".
     */
    public static String formatStudyTime(long seconds) {
        long minutes = seconds / 60;
        if (minutes >= 60) {
            return String.format("%d小时%d分钟", minutes / 60, minutes % 60);
        }
        return String.format("%d分钟", minutes);
    }
}
