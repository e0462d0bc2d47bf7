/*
 * Sends three reading events to EventLogger, each as an event name followed by alternating key and
 * value pairs that carry the article id and the page name.
 */
package unnamed;

import com.vallenix.android.moment.article.model.Article;

/**
 * Usage logs of article reading: how long a page was read, an opening from a push, a share.
 */
public final class ArticleTracker {

    private ArticleTracker() {
    }

    /**
     * The duration is sent in whole seconds by integer division, so 2500 ms logs as 2. A null
     * article logs nothing.
     */
    public static void trackReadDuration(Article article, long durationMillis, int targetType, String pageName) {
        if (article == null) {
            return;
        }
        EventLogger.log("fb_article_read_duration", new Object[]{"article_id", article.getId(),
                "target_type", targetType, "duration", durationMillis / 1000, "page", pageName});
    }

    public static void trackPushClick(Article article, String pageName) {
        EventLogger.log("fb_article_push_click", new Object[]{"article_id", article.getId(), "page", pageName});
    }

    public static void trackShare(Article article, String pageName) {
        EventLogger.log("fb_article_share", new Object[]{"article_id", article.getId(), "page", pageName});
    }
}
