package unnamed;

/**
 * Tidies a link the server sent: surrounding blanks go, and a link without a scheme gets
 * "http://"; null stays null.
 */
public final class ck0 {

    private ck0() {
    }

    public static String a(String url) {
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
