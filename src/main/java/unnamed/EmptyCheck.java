package unnamed;

import java.util.Collection;

/**
 * Empty checks of texts and collections under the name some newer screens use.
 */
public final class EmptyCheck {

    private EmptyCheck() {
    }

    public static boolean isEmpty(CharSequence text) {
        return CheckUtils.isEmptyText(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !CheckUtils.isEmptyCollection(collection);
    }
}
