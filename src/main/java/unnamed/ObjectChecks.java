package unnamed;

/**
 * Null and empty checks under the name some newer screens use.
 */
public final class ObjectChecks {

    private ObjectChecks() {
    }

    public static boolean isEmpty(Object value) {
        return value == null || (value instanceof CharSequence && ((CharSequence) value).length() == 0);
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }
}
