/*
 * Passes empty checks on to CollectionUtils for collections and arrays and to StringUtils for
 * text; isNotEmpty is the text check negated.
 */
package unnamed;

import java.util.Collection;

/**
 * Empty checks under the name some screens use (StringUtils, CollectionUtils).
 */
public final class EmptyChecker {

    private EmptyChecker() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !StringUtils.isEmpty(text);
    }

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }

    /**
     * Generic, so an array of any object type is accepted.
     */
    public static <T> boolean isEmpty(T[] array) {
        return CollectionUtils.isEmpty(array);
    }
}
