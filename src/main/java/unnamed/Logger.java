package unnamed;

import com.vallenix.android.common.util.L;

/**
 * Debug log lines under a tag.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String message) {
        L.d(tag, message);
    }
}
