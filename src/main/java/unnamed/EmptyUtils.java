/*
 * Passes collection checks to CollectionUtils and the text check to StringUtils; isNotEmpty and
 * hasContent are those results negated.
 */
package unnamed;

import java.util.Collection;

/**
 * Emptiness checks of the post screens.
 */
public final class EmptyUtils {

    private EmptyUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean hasContent(CharSequence text) {
        return !StringUtils.isEmpty(text);
    }
}
