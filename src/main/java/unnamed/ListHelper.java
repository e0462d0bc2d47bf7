package unnamed;

import java.util.List;

/**
 * The empty check of lists under another name; CollectionUtils does the work.
 */
public final class ListHelper {

    private ListHelper() {
    }

    public static boolean isEmpty(List<?> list) {
        return CollectionUtils.isEmpty(list);
    }
}
