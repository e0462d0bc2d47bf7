package unnamed;

import java.util.Collection;

/**
 * The list checks of the newer screens; CollectionUtils does the work.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return CollectionUtils.isEmpty(list);
    }
}
