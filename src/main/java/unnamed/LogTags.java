package unnamed;

/**
 * Tags of the log lines of pages.
 */
public final class LogTags {

    public static final String LIVE_PAGE = "live_page";

    private LogTags() {
    }
}
