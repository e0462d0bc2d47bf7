/*
 * Loads an article's comments for the list helper's pager, up to 20 at a time, through Retrofit.
 * The first key is score 0. Each page's next key is the score of its last comment, and a page
 * shorter than 20 gives a null key, which ends the list. A failed or missing answer throws
 * ApiException instead of returning an empty page. retry chooses refresh or loadNext depending on
 * whether any page has loaded yet.
 */
package unnamed;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.moment.article.model.Article;
import com.vallenix.android.moment.comment.data.Comment;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The comments of an article (target type 1), page by page, keyed by the score of the last
 * comment shown; the comment the page was opened for (if any) comes first.
 */
public class CommentDataSource extends ListViewHelper.Pager<BaseData, Long> {

    private static final int PAGE_SIZE = 20;

    interface Service {
        @GET("moment/comments")
        Call<BaseRsp<List<Comment>>> getComments(@Query("targetId") long targetId, @Query("targetType") int targetType,
                                                 @Query("score") long score, @Query("num") int num,
                                                 @Query("commentId") long commentId);
    }

    private final Article article;
    private final long targetId;
    private final int targetType;
    private final long commentId;
    /**
     * Set only after a page is answered; a failed first load leaves it false, so retry starts over
     * with refresh.
     */
    private boolean loadedOnce;

    public CommentDataSource(Article article, long targetId, int targetType, long commentId) {
        this.article = article;
        this.targetId = targetId;
        this.targetType = targetType;
        this.commentId = commentId;
    }

    public Article getArticle() {
        return article;
    }

    @Override
    protected Long getFirstKey() {
        // Score 0 asks for the first page.
        return 0L;
    }

    @Override
    protected ListViewHelper.Page<BaseData, Long> loadPage(Long score) throws Exception {
        // The same commentId goes with every page, not only the first.
        BaseRsp<List<Comment>> rsp = RetrofitFactory.execute(RetrofitFactory.getInstance()
                .create(ApiConfig.getBaseUrl(), Service.class)
                .getComments(targetId, targetType, score, PAGE_SIZE, commentId));
        if (rsp == null || !rsp.isSuccess()) {
            throw new com.vallenix.android.network.exception.ApiException(rsp == null ? "no answer" : rsp.getMsg());
        }
        List<BaseData> items = new ArrayList<>();
        // An empty page keeps the current score, but its size of 0 is below 20, so it ends the
        // list anyway.
        long next = score;
        if (rsp.getData() != null) {
            for (Comment comment : rsp.getData()) {
                items.add(comment);
                next = comment.getScore();
            }
        }
        loadedOnce = true;
        // Twenty comments whose last score is 987 give a next key of 987; seven comments give
        // null, and no further page is asked for.
        return new ListViewHelper.Page<>(items, items.size() < PAGE_SIZE ? null : next);
    }

    /**
     * Goes on loading: the first page when none came yet, else the next one.
     */
    public void retry() {
        if (!loadedOnce) {
            refresh();
        } else {
            loadNext();
        }
    }
}
