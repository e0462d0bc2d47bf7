/*
 * Null-and-empty checks under one name: text goes to StringUtils and collections to
 * CollectionUtils. isNotEmptyCollection negates the empty check, so null gives false.
 */
package unnamed;

import java.util.Collection;

public final class CheckUtils {

    private CheckUtils() {
    }

    public static boolean isEmptyText(CharSequence text) {
        return StringUtils.isEmpty(text);
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }

    public static boolean isNotEmptyCollection(Collection<?> collection) {
        return !isEmptyCollection(collection);
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }
}
