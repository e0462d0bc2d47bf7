/*
 * Enters a live episode's room by requesting the episode, a playback ticket and a server config in
 * parallel, then checking all three responses together. Each request sends the same four values
 * given to the constructor or to the nested factory. When every check passes, the episode is
 * posted to one LiveData, and the ticket is validated, given the server config and posted to
 * another. If any request or check fails, the error is logged, a message is shown and both
 * LiveData are set to null, so observers see either both values or two nulls.
 */
package com.vallenix.android.module.interview_jams.leader_less.view_model;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.video.data.ServerConfig;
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
import unnamed.ServerConfigApi;
import unnamed.TicketApi;
import unnamed.TicketUtils;
import unnamed.ToastUtils;

public class LiveEpisodeViewModel extends BaseViewModel {

    private long episodeId;
    /**
     * Picks the EpisodeApi instance and is also sent with the ticket and server config requests.
     */
    private String keyPrefix;
    private long secondaryId;
    private int sourceType;

    private MutableLiveData<Episode> episodeLiveData = new MutableLiveData<>();
    private MutableLiveData<Ticket> ticketLiveData = new MutableLiveData<>();

    public LiveEpisodeViewModel(long episodeId, String keyPrefix, long secondaryId, int sourceType) {
        this.episodeId = episodeId;
        this.keyPrefix = keyPrefix;
        this.secondaryId = secondaryId;
        this.sourceType = sourceType;
    }

    /**
     * Checks run in the order episode, ticket, server config, and the first failure is thrown, so
     * later responses go unchecked; a success with null data uses code -1.
     */
    private void checkResponses(BaseRsp<Episode> episodeRsp,
                                BaseRsp<Ticket> ticketRsp, BaseRsp<ServerConfig> serverConfigRsp)
            throws ApiRspContentException {
        if (!episodeRsp.isSuccess()) {
            throw new ApiRspContentException(episodeRsp.getCode(), episodeRsp.getMessage());
        } else if (episodeRsp.getData() == null) {
            throw new ApiRspContentException(-1, "episode is empty");
        }

        if (!ticketRsp.isSuccess()) {
            throw new ApiRspContentException(ticketRsp.getCode(), ticketRsp.getMsg());
        } else if (ticketRsp.getData() == null) {
            throw new ApiRspContentException(-1, "ticket is empty");
        }

        // Only the success flag is checked here, so a null config can be attached to the ticket.
        if (!serverConfigRsp.isSuccess()) {
            throw new ApiRspContentException(serverConfigRsp.getCode(), serverConfigRsp.getMsg());
        }
    }

    public MutableLiveData<Episode> getEpisodeLiveData() {
        return episodeLiveData;
    }

    private Observable<BaseRsp<Episode>> fetchEpisode() {
        return EpisodeApi.of(keyPrefix).getEpisode(episodeId, sourceType, secondaryId);
    }

    public MutableLiveData<Ticket> getTicketLiveData() {
        return ticketLiveData;
    }

    private Observable<BaseRsp<Ticket>> fetchTicket() {
        return TicketApi.getInstance().getTicket(keyPrefix, episodeId, secondaryId, sourceType);
    }

    private Observable<BaseRsp<ServerConfig>> fetchServerConfig() {
        return ServerConfigApi.getInstance().getServerConfig(keyPrefix, episodeId, secondaryId, sourceType);
    }

    public void enterRoom() {
        // Zip waits for one item from each of the three requests; an error from any of them, or an
        // exception thrown by the combiner below, ends the chain in onFailure.
        Observable.zip(fetchEpisode(), fetchTicket(), fetchServerConfig(),
                        (episodeRsp, ticketRsp, serverConfigRsp) -> {
                            checkResponses(episodeRsp, ticketRsp, serverConfigRsp);

                            // The values are keyed by simple class name and read back in onSuccess
                            // with the same keys, so each key and its cast must stay in step.
                            Map<String, Object> map = new HashMap<>();
                            map.put(Episode.class.getSimpleName(), episodeRsp.getData());
                            map.put(Ticket.class.getSimpleName(), ticketRsp.getData());
                            map.put(ServerConfig.class.getSimpleName(), serverConfigRsp.getData());
                            return map;
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserverNew<Map<String, Object>>() {
                    @Override
                    public void onSuccess(Map<String, Object> responses) {
                        Episode episode = (Episode) responses.get(Episode.class.getSimpleName());
                        episodeLiveData.postValue(episode);

                        Ticket ticket = (Ticket) responses.get(Ticket.class.getSimpleName());
                        // The ticket is validated before the server config is attached to it and
                        // it is posted.
                        TicketUtils.validate(ticket);
                        ticket.setServer((ServerConfig) responses.get(ServerConfig.class.getSimpleName()));
                        ticketLiveData.postValue(ticket);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ApiLogger.instance.error(
                                LogTags.LIVE_PAGE,
                                String.format("live page, enter room fail, episodeId:%s", episodeId), e
                        );
                        // For a failed or empty response the server's message or the local text is
                        // shown as a toast; any other error goes to the default handling in the
                        // superclass.
                        if (e instanceof ApiRspContentException) {
                            ToastUtils.show(((ApiRspContentException) e).message);
                        } else {
                            super.onFailure(e);
                        }
                        // Both LiveData are reset so observers can leave the room state cleanly.
                        episodeLiveData.postValue(null);
                        ticketLiveData.postValue(null);
                    }
                });
    }

    /**
     * Keeps the four values and passes them to the constructor when ViewModelProvider asks for a
     * model.
     */
    public static class LiveEpisodeViewModelFactory implements ViewModelProvider.Factory {

        private final long episodeId;
        private final String keyPrefix;
        private final long secondaryId;
        private final int sourceType;

        public LiveEpisodeViewModelFactory(long episodeId, String keyPrefix, long secondaryId, int sourceType) {
            this.episodeId = episodeId;
            this.keyPrefix = keyPrefix;
            this.secondaryId = secondaryId;
            this.sourceType = sourceType;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new LiveEpisodeViewModel(episodeId, keyPrefix, secondaryId, sourceType);
        }
    }
}
