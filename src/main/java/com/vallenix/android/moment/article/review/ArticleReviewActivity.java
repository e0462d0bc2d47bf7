/*
 * Lists articles under review. A view model supplies pages, an adapter renders them with a click
 * handler, and a list controller attached to the container joins the two. Tapping an article
 * resolves its content URL and opens the browser route with a fixed title. Pull-to-refresh is
 * turned off, so new items arrive only through the adapter's load-more callback.
 */
package com.vallenix.android.moment.article.review;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.moment.R;
import com.vallenix.android.moment.article.model.Article;
import com.vallenix.android.moment.home.feed.viewholder.ArticleViewHolder;
import com.vallenix.android.router.annotation.Route;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.ArticleActionEvents;
import unnamed.ArticleFeedAdapter;
import unnamed.ArticleReviewViewModel;
import unnamed.ContentUrls;
import unnamed.ListViewController;
import unnamed.RouteRequest;
import unnamed.Router;

 /**
 * 文章审核列表
 */
@Route("/moment/article/review")
public class ArticleReviewActivity extends BaseActivity {
    @BindView
    public PtrFrameLayout ptrFrameLayout;
    @BindView
    public RecyclerView recyclerView;

    public ArticleFeedAdapter articleLoader;
    public ListViewController<Article, Integer, ArticleViewHolder> articleAdapter = new ListViewController<>();
    public ArticleReviewViewModel articleDataSource = new ArticleReviewViewModel();

    @Override
    public int getLayoutId() {
        return R.layout.moment_article_review_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller gets its container view first; bind below then connects it to the view
        // model and the adapter.
        articleAdapter.attach(findViewById(R.id.container));

        ArticleActionEvents.Builder builder = new ArticleActionEvents.Builder();
        builder.setArticleClickHandler(article -> {
            // The raw content URL goes through ContentUrls.resolve before it becomes the browser
            // route's url extra.
            String url = ContentUrls.resolve(article.getContentURL());
            Router router = Router.getInstance();
            getBaseActivity();
            RouteRequest.Builder extras = new RouteRequest.Builder();
            extras.path("/browser");
            extras.extra("title", "文章详情");
            extras.extra("url", url);
            // The handler's result is whatever router.open returns for this request.
            return router.open(ArticleReviewActivity.this, extras.build());
        });
        getBaseActivity();
        ArticleActionEvents articleViewHolderActionEvents = builder.build(this);

        // The adapter calls the view model's loadMore when it needs the next page, so paging is
        // driven by articleDataSource.
        articleLoader = new ArticleFeedAdapter(articleDataSource::loadMore, articleViewHolderActionEvents);
        getBaseActivity();
        articleAdapter.bind(this, articleDataSource, articleLoader);

        // Turns off the pull gesture on this screen; the frame stays in the layout only as a
        // container.
        ptrFrameLayout.setEnabled(false);
    }

}
