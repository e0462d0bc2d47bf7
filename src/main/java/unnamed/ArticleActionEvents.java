/*
 * Holds the activity and an optional click handler collected through a Builder. onArticleClick
 * forwards to the handler and returns false when none was set. The handler is copied out of the
 * Builder at build time, so later setter calls don't affect events already built.
 */
package unnamed;

import android.app.Activity;

import com.vallenix.android.moment.article.model.Article;

/**
 * What the rows of an article list do on the user's taps, for one screen.
 */
public class ArticleActionEvents {

    public interface ArticleClickHandler {
        /**
         * True when the tap opened something.
         */
        boolean onArticleClick(Article article);
    }

    private final Activity activity;
    private final ArticleClickHandler articleClickHandler;

    private ArticleActionEvents(Activity activity, Builder builder) {
        this.activity = activity;
        this.articleClickHandler = builder.articleClickHandler;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean onArticleClick(Article article) {
        // The short-circuit means a missing handler is never called, and the tap counts as not
        // handled.
        return articleClickHandler != null && articleClickHandler.onArticleClick(article);
    }

    public static class Builder {
        private ArticleClickHandler articleClickHandler;

        public Builder setArticleClickHandler(ArticleClickHandler handler) {
            this.articleClickHandler = handler;
            return this;
        }

        public ArticleActionEvents build(Activity activity) {
            return new ArticleActionEvents(activity, this);
        }
    }
}
