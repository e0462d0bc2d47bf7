/*
 * Holds the values a self-study room screen shares across its fragments and fetches the room's
 * episode. load hands ApiObserverNew whatever activity is bound at that moment. That is null
 * before bindActivity, or after the bound activity is destroyed. The fetched episode is set into
 * the episode LiveData on the main thread. Each request's Disposable goes into one
 * CompositeDisposable. Clearing it on the bound activity's destroy or in onCleared cancels pending
 * requests and drops the activity reference.
 */
package com.vallenix.android.module.zixi.gridroom;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vallenix.android.business.ke.data.PrefixEpisode;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.observer.ApiObserverNew;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import unnamed.ApiConfig;
import unnamed.RetrofitFactory;
import unnamed.ToastUtils;

/**
 * The data of a self-study room screen: which lesson (and the user's lecture) it shows, the
 * version of the replay data, and the room's episode, which load fetches.
 */
public class RoomViewModel extends ViewModel {

    /**
     * A Retrofit description of the one episode request; load builds it from RetrofitFactory again
     * on every call.
     */
    interface Service {
        @GET("{kePrefix}/episodes/{episodeId}")
        Observable<BaseRsp<PrefixEpisode>> getEpisode(@Path("kePrefix") String kePrefix,
                                                      @Path("episodeId") long episodeId,
                                                      @Query("bizId") long bizId,
                                                      @Query("bizType") int bizType);
    }

    private final MutableLiveData<PrefixEpisode> episode = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set back to null when that activity is destroyed or the ViewModel is cleared, so the
     * ViewModel does not keep an activity it may outlive.
     */
    private FragmentActivity activity;
    private long lessonId;
    private long userLectureId;
    private int replayDataVersion;

    public void bindActivity(FragmentActivity activity) {
        this.activity = activity;
        // The identity check means that if another activity was bound in the meantime, the older
        // activity's ON_DESTROY leaves the newer binding and its requests alone.
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY && this.activity == activity) {
                // clear() disposes the pending requests but leaves the container usable, so a load
                // after rebinding can still add to it.
                disposables.clear();
                this.activity = null;
            }
        });
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        activity = null;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setUserLectureId(long userLectureId) {
        this.userLectureId = userLectureId;
    }

    public long getUserLectureId() {
        return userLectureId;
    }

    public void setReplayDataVersion(int replayDataVersion) {
        this.replayDataVersion = replayDataVersion;
    }

    public int getReplayDataVersion() {
        return replayDataVersion;
    }

    public LiveData<PrefixEpisode> getEpisode() {
        return episode;
    }

    /**
     * Fetches the room's episode; a failure is told to the user.
     */
    public void load(String kePrefix, long episodeId, long bizId, int bizType) {
        // Work runs on the io scheduler and results arrive on the main thread, which
        // MutableLiveData.setValue requires. doOnSubscribe puts the Disposable into disposables,
        // so clearing them cancels the request.
        RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class)
                .getEpisode(kePrefix, episodeId, bizId, bizType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposables::add)
                .subscribe(new ApiObserverNew<BaseRsp<PrefixEpisode>>(activity) {
                    @Override
                    public void onSuccess(BaseRsp<PrefixEpisode> rsp) {
                        // rsp.getData() is set without a check, so observers of getEpisode can
                        // receive null when the response has no data.
                        episode.setValue(rsp.getData());
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // The base failure handling runs first; then the exception's message is
                        // also shown as a toast.
                        super.onFailed(e);
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
