package unnamed;

/**
 * Tidies a link the server sent: surrounding blanks go, and a link without a scheme gets
 * "http://"; null stays null.
 */
public final class LinkUtils {

    private LinkUtils() {
    }

    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        if (trimmed.isEmpty() || trimmed.contains("://")) {
            return trimmed;
        }
        return trimmed.startsWith("//") ? "http:" + trimmed : "http://" + trimmed;
    }
}
