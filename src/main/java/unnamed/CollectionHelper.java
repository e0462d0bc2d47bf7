package unnamed;

import java.util.Collection;

/**
 * The comment screens' name of CollectionUtils.
 */
public final class CollectionHelper {

    private CollectionHelper() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }
}
