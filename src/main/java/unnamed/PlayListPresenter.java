/*
 * Loads a column's audio articles in pages of 20 ordered by score and publishes them as LiveData,
 * handing each updated list to the shared play manager. refresh asks for items after one less than
 * the current item's score, or after 0 without one, and fetches the total count alongside;
 * loadMore continues after the last loaded score until a short page marks the end. A generation
 * counter drops answers of loads started before the latest refresh. loadBefore fetches an earlier
 * page separately and passes it to a callback only while the activity is alive.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallenix.android.business.moment.auido.AudioRepeatPlayManager;
import com.vallenix.android.business.moment.auido.bean.ArticleSummary;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.util.L;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The audio play list of a column (the start index given), by score: the first page starts at the
 * playing item, more come after the last one, earlier ones before the first; and the list's size.
 * The player goes along the loaded list (AudioRepeatPlayManager).
 */
public class PlayListPresenter implements ListPageHelper.Presenter<ArticleSummary> {

    private static final int PAGE_SIZE = 20;

    interface Service {
        @GET("moment/audio/articles")
        Call<BaseRsp<List<ArticleSummary>>> getArticles(@Query("sourceId") int sourceId, @Query("score") long score,
                                                        @Query("num") int num, @Query("direction") String direction);

        @GET("moment/audio/articles/count")
        Call<BaseRsp<Integer>> getCount(@Query("sourceId") int sourceId);
    }

    private final MutableLiveData<PageData<ArticleSummary>> pageData = new MutableLiveData<>();
    private final MutableLiveData<Integer> totalCount = new MutableLiveData<>();
    private int sourceId;
    private PlayItem currentItem;
    /**
     * loading blocks overlapping loadMore calls; end is set once a page comes back shorter than
     * PAGE_SIZE.
     */
    private boolean loading;
    private boolean end;
    /**
     * Bumped by refresh; each load captures it, and answers carrying an older value are ignored,
     * so a slow earlier page cannot append to the new list.
     */
    private int generation;

    private static Service service() {
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class);
    }

    /**
     * Stores the column id sent as sourceId with every articles and count request; set it before
     * refresh.
     */
    public void setStartIndex(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setCurrentItem(PlayItem item) {
        this.currentItem = item;
    }

    @Override
    public LiveData<PageData<ArticleSummary>> getPageData() {
        return pageData;
    }

    public LiveData<Integer> getTotalCount() {
        return totalCount;
    }

    /**
     * Clears the paging flags and publishes an empty list, but leaves generation unchanged, so a
     * load already under way still publishes its page.
     */
    public void resetPaging() {
        loading = false;
        end = false;
        pageData.setValue(new PageData<>(new ArrayList<>(), null, null));
    }

    @Override
    public void refresh() {
        generation++;
        loading = false;
        end = false;
        // e.g. a current score of 500 asks for items after 499.
        long start = currentItem == null ? 0 : currentItem.score - 1;
        load(start, true);
        Observable.fromCallable(() -> RetrofitFactory.execute(service().getCount(sourceId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    if (rsp.isSuccess() && rsp.getData() != null) {
                        totalCount.setValue(rsp.getData());
                    }
                }, error -> L.e(this, error));
    }

    @Override
    public void loadMore(boolean retry) {
        PageData<ArticleSummary> data = pageData.getValue();
        // Nothing to continue from while a load is running, after the end, or before any item is
        // loaded.
        if (loading || end || data == null || data.items.isEmpty()) {
            return;
        }
        load(data.items.get(data.items.size() - 1).getScore(), false);
    }

    private void load(long score, final boolean first) {
        loading = true;
        final int gen = generation;
        Observable.fromCallable(() -> RetrofitFactory.execute(service().getArticles(sourceId, score, PAGE_SIZE, "after")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    if (gen != generation) {
                        return;
                    }
                    loading = false;
                    if (!rsp.isSuccess()) {
                        return;
                    }
                    List<ArticleSummary> page = rsp.getData() == null ? new ArrayList<>() : rsp.getData();
                    // e.g. 20 items may mean more to come; 7 mean the end.
                    end = page.size() < PAGE_SIZE;
                    PageData<ArticleSummary> old = pageData.getValue();
                    // A first page starts a new list; otherwise the existing list object is
                    // appended in place and published again in a new PageData.
                    List<ArticleSummary> items = first || old == null ? new ArrayList<>() : old.items;
                    items.addAll(page);
                    // The next key is the last item's score, or null once the end is reached or
                    // the list is empty.
                    Long next = end || items.isEmpty() ? null : items.get(items.size() - 1).getScore();
                    pageData.setValue(new PageData<>(items, next, null));
                    AudioRepeatPlayManager.getInstance().updatePlayList(items);
                }, error -> {
                    if (gen != generation) {
                        return;
                    }
                    loading = false;
                    L.e(this, error);
                });
    }

    /**
     * The items before the given score (nearest last); the caller puts them in place.
     */
    public void loadBefore(long score, final LoadCallback<ArticleSummary> callback, final FbActivity activity) {
        // Uses direction "before" with the same page size; its answers never touch pageData,
        // loading or generation.
        Observable.fromCallable(() -> RetrofitFactory.execute(service().getArticles(sourceId, score, PAGE_SIZE, "before")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    // Answers arriving after the activity is gone are dropped so the callback
                    // never touches a dead screen.
                    if (!ActivityChecks.isAlive(activity)) {
                        return;
                    }
                    if (rsp.isSuccess()) {
                        callback.onSuccess(rsp.getData() == null ? new ArrayList<>() : rsp.getData());
                    } else {
                        // A failed response becomes an ApiException carrying the server's message.
                        callback.onError(new com.vallenix.android.network.exception.ApiException(rsp.getMsg()));
                    }
                }, error -> {
                    if (ActivityChecks.isAlive(activity)) {
                        callback.onError(error);
                    }
                });
    }
}
