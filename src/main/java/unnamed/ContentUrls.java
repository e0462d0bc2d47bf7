package unnamed;

/**
 * The full address of an article page the server names by path.
 */
public final class ContentUrls {

    private ContentUrls() {
    }

    public static String resolve(String url) {
        if (url == null || url.isEmpty() || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        if (url.startsWith("//")) {
            return "http:" + url;
        }
        return HostConfig.getWebHost() + (url.startsWith("/") ? url : "/" + url);
    }
}
