/*
 * Loads the user's community and joins it, both through RxJava, and publishes the results as
 * LiveData for a screen to observe. Each request runs on the io scheduler and its outcome is set
 * on the main thread, which setValue requires. joinCommunity takes its id from the loaded
 * community, so it should follow a load; without one it sends id 0. A failed or errored load
 * publishes null.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallenix.android.common.util.L;
import com.vallenix.android.moment.community.CommunityInfo;
import com.vallenix.android.retrofit.data.BaseRsp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the user's community (null when it can't be had) and joins it: the join result is state
 * 1 with the joined community, or state 2 with the server's message.
 */
public class CommunityViewModel {

    private final MutableLiveData<CommunityInfo> community = new MutableLiveData<>();
    private final MutableLiveData<RequestState> joinResult = new MutableLiveData<>();

    public LiveData<CommunityInfo> getCommunityInfo() {
        return community;
    }

    public LiveData<CommunityInfo> getCommunity() {
        return getCommunityInfo();
    }

    /**
     * The community, loaded first when it is not yet known.
     */
    public LiveData<CommunityInfo> getCommunityInfoData() {
        // Only a null value starts a load, so a failed load, which stores null, is tried again on
        // the next call while a loaded community is reused. Two calls before the first reply start
        // two requests.
        if (community.getValue() == null) {
            loadCommunity();
        }
        return community;
    }

    public LiveData<RequestState> getJoinResult() {
        return joinResult;
    }

    public void loadCommunity() {
        Observable.fromCallable(() -> RetrofitFactory.execute(MomentApis.get().getCommunity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseRsp<CommunityInfo> rsp) -> community.setValue(rsp.isSuccess() ? rsp.getData() : null),
                        error -> {
                            L.e(this, error);
                            community.setValue(null);
                        });
    }

    public void joinCommunity() {
        CommunityInfo info = community.getValue();
        final int communityId = info == null ? 0 : info.getId();
        // LOADING is set at once on the calling thread, so this must be called on the main thread.
        // The success or failed state replaces it when the request ends.
        joinResult.setValue(new RequestState(RequestState.LOADING, null, null));
        Observable.fromCallable(() -> RetrofitFactory.execute(MomentApis.get().joinCommunity(communityId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseRsp<CommunityInfo> rsp) -> joinResult.setValue(rsp.isSuccess()
                                ? RequestState.success(rsp.getData()) : RequestState.failed(rsp.getMsg())),
                        error -> {
                            L.e(this, error);
                            joinResult.setValue(RequestState.failed("加入圈子失败"));
                        });
    }
}
