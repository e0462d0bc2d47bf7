package unnamed;

public final class StrUtils {

    private StrUtils() {
    }

    /**
     * Null, empty or only white space.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
