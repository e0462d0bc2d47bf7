/*
 * Prepares an offline episode's room by fetching the episode from the server and reading its
 * stored meta from the local store that EpisodeDownloadWorker reads, joined with zip. On success
 * it posts the episode and its meta and builds a ticket locally from the episode id, so no ticket
 * or server config is requested. On any failure it logs the error, shows a message and posts null
 * to the episode and ticket LiveData. The four values given to the constructor or to the nested
 * factory are used in both the request and the local read.
 */
package com.vallenix.android.module.interview_jams.leader_less.view_model;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.business.ke.data.EpisodeMeta;
import com.vallenix.android.business.ke.downloader.EpisodeDownloadWorker;
import com.vallenix.android.module.video.data.Ticket;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiRspContentException;
import com.vallenix.android.retrofit.observer.ApiObserverNew;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.ApiLogger;
import unnamed.BaseViewModel;
import unnamed.EpisodeApi;
import unnamed.LogTags;
import unnamed.ToastUtils;
import unnamed.TicketUtils;

/**
 * desc: 离线集数据加载逻辑
 */
public class OfflineEpisodeViewModel extends BaseViewModel {

    private long episodeId;
    private String keyPrefix;
    private long secondaryId;
    private int sourceType;

    private MutableLiveData<Episode> episodeLiveData = new MutableLiveData<>();
    private MutableLiveData<EpisodeMeta> episodeMetaLiveData = new MutableLiveData<>();
    private MutableLiveData<Ticket> ticketLiveData = new MutableLiveData<>();

    public OfflineEpisodeViewModel(long episodeId, String keyPrefix, long secondaryId, int sourceType) {
        this.episodeId = episodeId;
        this.keyPrefix = keyPrefix;
        this.secondaryId = secondaryId;
        this.sourceType = sourceType;
    }

    /**
     * Throws the server's code and message on an unsuccessful response, or code -1 when the
     * response succeeds with no data.
     */
    private void checkEpisode(BaseRsp<Episode> episodeRsp) throws ApiRspContentException {
        if (!episodeRsp.isSuccess()) {
            throw new ApiRspContentException(episodeRsp.getCode(), episodeRsp.getMessage());
        } else if (episodeRsp.getData() == null) {
            throw new ApiRspContentException(-1, "episode is empty");
        }
    }

    public MutableLiveData<Episode> getEpisodeLiveData() {
        return episodeLiveData;
    }

    public MutableLiveData<EpisodeMeta> getEpisodeMetaLiveData() {
        return episodeMetaLiveData;
    }

    /**
     * The meta is read only when the observable is subscribed to, which enterRoom places on the io
     * scheduler. A null result is thrown inside create, which turns it into an error and fails the
     * zip.
     */
    private Observable<EpisodeMeta> loadEpisodeMeta() {
        return Observable.create(emitter -> {
            EpisodeMeta episodeMeta = EpisodeDownloadWorker.readEpisodeMeta(keyPrefix, secondaryId, episodeId, sourceType, secondaryId);
            if (episodeMeta == null) {
                throw new Exception("load episode meta fail");
            }
            emitter.onNext(episodeMeta);
        });
    }

    private Observable<BaseRsp<Episode>> fetchEpisode() {
        return EpisodeApi.of(keyPrefix).getEpisode(episodeId, sourceType, secondaryId);
    }

    public MutableLiveData<Ticket> getTicketLiveData() {
        return ticketLiveData;
    }

    public void enterRoom() {
        // Zip needs one item from both the request and the local read; if either fails, or
        // checkEpisode throws, onFailure runs and nothing is posted on success.
        Observable.zip(fetchEpisode(), loadEpisodeMeta(),
                        (episodeRsp, episodeMeta) -> {
                            checkEpisode(episodeRsp);
                            // The values are keyed by simple class name and read back in onSuccess
                            // with the same keys and casts.
                            Map<String, Object> map = new HashMap<>();
                            map.put(Episode.class.getSimpleName(), episodeRsp.getData());
                            map.put(EpisodeMeta.class.getSimpleName(), episodeMeta);
                            return map;
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserverNew<Map<String, Object>>() {
                    @Override
                    public void onSuccess(Map<String, Object> responses) {
                        Episode episode = (Episode) responses.get(Episode.class.getSimpleName());
                        episodeLiveData.postValue(episode);

                        EpisodeMeta episodeMeta = (EpisodeMeta) responses.get(EpisodeMeta.class.getSimpleName());
                        episodeMetaLiveData.postValue(episodeMeta);

                        // The offline ticket is built from the episode id alone, with no network
                        // call.
                        Ticket ticket = TicketUtils.createOfflineTicket(episodeId);
                        ticketLiveData.postValue(ticket);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ApiLogger.instance.error(
                                LogTags.LIVE_PAGE,
                                String.format("live page, enter room fail, episodeId:%s", episodeId), e
                        );
                        // Response errors show their message as a toast; other errors, including a
                        // missing meta, go to the superclass's default handling.
                        if (e instanceof ApiRspContentException) {
                            ToastUtils.show(((ApiRspContentException) e).message);
                        } else {
                            super.onFailure(e);
                        }
                        // Only the episode and ticket are reset here, so the meta LiveData keeps
                        // whatever it held before.
                        episodeLiveData.postValue(null);
                        ticketLiveData.postValue(null);
                    }
                });
    }

    /**
     * Keeps the four values and passes them to the constructor for any class requested.
     */
    public static class OfflineEpisodeViewModelFactory implements ViewModelProvider.Factory {

        private final long episodeId;
        private final String keyPrefix;
        private final long secondaryId;
        private final int sourceType;

        public OfflineEpisodeViewModelFactory(long episodeId, String keyPrefix, long secondaryId, int sourceType) {
            this.episodeId = episodeId;
            this.keyPrefix = keyPrefix;
            this.secondaryId = secondaryId;
            this.sourceType = sourceType;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new OfflineEpisodeViewModel(episodeId, keyPrefix, secondaryId, sourceType);
        }
    }
}
