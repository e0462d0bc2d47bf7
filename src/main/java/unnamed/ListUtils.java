package unnamed;

import java.util.Collection;

/**
 * The post screen's name of CollectionUtils.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }
}
