package unnamed;

import java.util.Collection;

/**
 * The share screen's name of CollectionUtils.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }
}
