/*
 * Loads a community's topics on each load() call. The blocking Retrofit call runs on an IO thread,
 * and the result is delivered on the main thread into a fresh LiveData. An unsuccessful response
 * or an error sets null instead.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallenix.android.common.util.L;
import com.vallenix.android.moment.topic.Topic;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The topics of a community, loaded from the community's services; null when they can't be had.
 */
public class TopicListRequest {

    private final int communityId;

    public TopicListRequest(int communityId) {
        this.communityId = communityId;
    }

    public LiveData<List<Topic>> load() {
        MutableLiveData<List<Topic>> topics = new MutableLiveData<>();
        // fromCallable runs the synchronous execute only on subscription, and subscribeOn moves it
        // off the main thread. observeOn is needed because LiveData.setValue must be called on the
        // main thread.
        Observable.fromCallable(() -> RetrofitFactory.execute(MomentApis.get().getTopics(communityId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseRsp<List<Topic>> rsp) -> topics.setValue(rsp.isSuccess() ? rsp.getData() : null),
                        error -> {
                            L.e(this, error);
                            // Observers get null here, the same value an unsuccessful response
                            // gives, so both failures look alike to them.
                            topics.setValue(null);
                        });
        return topics;
    }
}
