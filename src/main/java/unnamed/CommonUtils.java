package unnamed;

import java.util.Collection;

/**
 * The empty and null checks under the name some newer screens use.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !CheckUtils.isEmptyCollection(collection);
    }

    public static boolean isNotNull(Object value) {
        return CheckUtils.isNotNull(value);
    }
}
