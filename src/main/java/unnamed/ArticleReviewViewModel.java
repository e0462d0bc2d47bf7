/*
 * Pages through the articles waiting for review by offset, starting at 0 and asking MomentApis for
 * 20 at a time. A null or unsuccessful response becomes an ApiException carrying the server's
 * message.
 */
package unnamed;

import com.vallenix.android.moment.article.model.Article;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.List;

/**
 * The articles waiting for review, page by page (keyed by offset).
 */
public class ArticleReviewViewModel extends ListViewHelper.Pager<Article, Integer> {

    private static final int PAGE_SIZE = 20;

    @Override
    protected Integer getFirstKey() {
        return 0;
    }

    @Override
    protected ListViewHelper.Page<Article, Integer> loadPage(Integer offset) throws Exception {
        BaseRsp<List<Article>> rsp = RetrofitFactory.execute(MomentApis.get().getReviewArticles(offset, PAGE_SIZE));
        if (rsp == null || !rsp.isSuccess()) {
            throw new com.vallenix.android.network.exception.ApiException(rsp == null ? "no answer" : rsp.getMsg());
        }
        List<Article> articles = rsp.getData();
        int size = articles == null ? 0 : articles.size();
        // A short page ends paging with a null next key. For example, 20 articles at offset 40
        // give next key 60, while 7 give null.
        return new ListViewHelper.Page<>(articles, size < PAGE_SIZE ? null : offset + size);
    }

    public void loadMore() {
        loadNext();
    }
}
