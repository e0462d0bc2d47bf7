package unnamed;

/**
 * The address the article page loads for an article's content: its full address on the web host.
 */
public final class ArticleUrlProxy {

    private ArticleUrlProxy() {
    }

    public static String wrap(String contentUrl) {
        return ContentUrls.resolve(contentUrl);
    }
}
