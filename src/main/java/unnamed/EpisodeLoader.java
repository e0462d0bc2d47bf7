/*
 * Fetches, in one GET under the course's prefix, the episodes of several question-bank items given
 * by id, as a map from item id to episode. The request runs on the io scheduler, and results
 * arrive on the main thread. On success onEpisodesLoaded gets the map and onComplete follows; on
 * error the failure is logged and only onComplete runs. Subclasses override the two hooks.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Loads the video lessons that go with things of the question bank (papers, questions) of one
 * lesson course: onEpisodesLoaded gets them by the thing's id, onComplete follows in any case.
 */
public class EpisodeLoader {

    interface Service {
        @GET("{kePrefix}/episodes/biz")
        Observable<HashMap<Integer, Episode>> episodes(@Path("kePrefix") String kePrefix,
                                                       @Query("biz_type") int bizType,
                                                       @Query("biz_ids") String bizIds);
    }

    private final String kePrefix;
    private final int bizType;
    private final int[] bizIds;

    public EpisodeLoader(String kePrefix, int bizType, int[] bizIds) {
        this.kePrefix = kePrefix;
        this.bizType = bizType;
        this.bizIds = bizIds;
    }

    public void load(Context context) {
        List<String> ids = new ArrayList<>();
        // The ids are sent comma-joined: {12, 34} gives "12,34", and an empty array gives an empty
        // string.
        for (int id : bizIds) {
            ids.add(String.valueOf(id));
        }
        RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class)
                .episodes(kePrefix, bizType, TextUtils.join(",", ids))
                .subscribeOn(AndroidScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(this::onEpisodesLoaded, error -> {
                    L.e(this, "episodes of " + ids + ": " + error);
                    // onComplete is called here because the completion action runs only after a
                    // normal finish, so each load reaches onComplete once either way.
                    onComplete();
                }, this::onComplete);
    }

    protected void onEpisodesLoaded(HashMap<Integer, Episode> map) {
    }

    public void onComplete() {
    }
}
