package unnamed;

/**
 * The blank check of texts under the name the newer screens use.
 */
public final class StrUtils {

    private StrUtils() {
    }

    /**
     * Null, empty or only white space.
     */
    public static boolean isBlank(String text) {
        return !com.vallenix.android.common.util.StringUtils.isNotBlank(text);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
