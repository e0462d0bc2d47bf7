package unnamed;

import java.util.Collection;

/**
 * The empty check of collections under another name; CollectionUtils does the work.
 */
public final class CollectionHelper {

    private CollectionHelper() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }
}
