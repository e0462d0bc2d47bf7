package unnamed;

/**
 * Flags kept in a named preferences file; PrefStore does the work.
 */
public final class PrefUtils {

    private PrefUtils() {
    }

    public static boolean get(String file, String key, boolean defaultValue) {
        return PrefStore.get(file, key, defaultValue);
    }

    public static void put(String file, String key, boolean value) {
        PrefStore.set(file, key, value);
    }
}
