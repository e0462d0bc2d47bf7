package unnamed;

import com.vallenix.android.common.util.L;

/**
 * Logs the failed calls of a page under the page's tag.
 */
public class ApiLogger {

    public static final ApiLogger instance = new ApiLogger();

    public void error(String tag, String message, Throwable e) {
        L.e(tag, message + ": " + e);
    }
}
