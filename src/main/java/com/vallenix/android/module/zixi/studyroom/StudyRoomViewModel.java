/*
 * Runs a live study-room screen: it loads the course detail, picks a lesson and its exercise,
 * fetches a room ticket with its server config, and then enters a live engine room with that
 * ticket. Network work runs through Rx chains on the IO scheduler, and results reach the screen
 * through StudyRoomView callbacks and several MutableLiveData holders. Engine callbacks turn room
 * status codes into a RoomState and start a one-second elapsed-time counter from the class start
 * time. A snapshot recorder can be started, fed bitmaps, paused and uploaded. The expected order
 * is loadData and initLiveEngine before enterLiveRoom, with onDestroy stopping the timer and
 * releasing the engine.
 */
package com.vallenix.android.module.zixi.studyroom;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.vallenix.android.business.ke.data.PrefixEpisode;
import com.vallenix.android.business.question.data.Exercise;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.RotationBitmap;
import com.vallenix.android.module.video.data.ServerConfig;
import com.vallenix.android.module.video.data.Ticket;
import com.vallenix.android.module.video.data.TrumanZixiRoomInfo;
import com.vallenix.android.module.video.engine.EngineCallback;
import com.vallenix.android.module.video.engine.EngineManager;
import com.vallenix.android.module.video.engine.Live;
import com.vallenix.android.module.video.engine.MediaConfigCreator;
import com.vallenix.android.module.zixi.playback.snapshot.SnapshotUploadUtils;
import com.vallenix.android.retrofit.exception.ApiRspContentException;
import com.vallenix.android.retrofit.observer.ApiObserverNew;
import com.vallenix.android.zixi.common.data.ZixiDetail;
import com.vallenix.android.zixi.common.data.ZixiLesson;
import com.vallenix.android.zixi.common.data.ZixiStudyRoom;

import java.util.concurrent.TimeUnit;

import unnamed.BaseViewModel;
import unnamed.CollectionUtils;
import unnamed.Disposable;
import unnamed.ExerciseApi;
import unnamed.IoScheduler;
import unnamed.JsonUtils;
import unnamed.LifecycleObserver;
import unnamed.MainThreadScheduler;
import unnamed.MutableLiveData;
import unnamed.Observable;
import unnamed.OnLifecycleEvent;
import unnamed.Preconditions;
import unnamed.ServerConfigApi;
import unnamed.SnapshotRecorder;
import unnamed.StudyRoomApi;
import unnamed.StudyRoomLogger;
import unnamed.StudyRoomView;
import unnamed.TicketApi;
import unnamed.ViewModelProvider;

public class StudyRoomViewModel extends BaseViewModel implements LifecycleObserver {
    public final long courseId;

    /**
     * Assigned only in loadData's onSuccess, with the server config already attached;
     * enterLiveRoom serializes it to JSON, so it must be set before entering.
     */
    public Ticket ticket;
    public MutableLiveData<ZixiLesson> lessonLive = new MutableLiveData<>();
    public MutableLiveData<ZixiLesson.Exercise> exerciseLive = new MutableLiveData<>();
    public MutableLiveData<RoomState> roomStateLive = new MutableLiveData<>();
    public MutableLiveData<Live> liveEngineLive = new MutableLiveData<>();
    public MutableLiveData<SnapshotRecorder> snapshotLive = new MutableLiveData<>();
    /**
     * Counts seconds since the class start time; startTimer seeds it and then adds one per tick.
     */
    public MutableLiveData<Integer> elapsedSecondsLive = new MutableLiveData<>();

    /**
     * Handle of the running interval, kept so that cancelTimer can stop it before a new timer
     * starts or on destroy.
     */
    public Disposable timerDisposable;
    public final StudyRoomView view;
    public final long lessonId;
    public final long sourceType;
    public final FbActivity activity;

    public StudyRoomViewModel(@NonNull FbActivity activity, @NonNull StudyRoomView view, long courseId, long lessonId, long sourceType) {
        this.view = view;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.sourceType = sourceType;
        this.activity = activity;
    }

    /**
     * Does nothing until an engine is held. An enterRoom result of zero or more counts as success;
     * any negative result goes to onEnterFailure.
     */
    public void enterLiveRoom() {
        if (liveEngineLive.getValue() == null) {
            return;
        }
        boolean success = liveEngineLive.getValue().enterRoom(JsonUtils.toJson(ticket)) >= 0;
        if (success) {
            view.onEnterSuccess();
        } else {
            view.onEnterFailure();
        }
    }

    /**
     * Walks lesson, study room and episode, and returns 0 if any link in that chain is missing, so
     * callers such as the loggers always get a number.
     */
    public long getEpisodeId() {
        if (lessonLive.getValue() != null
                && lessonLive.getValue().getStudyRoom() != null
                && lessonLive.getValue().getStudyRoom().getEpisode() != null) {
            return lessonLive.getValue().getStudyRoom().getEpisode().getId();
        }
        return 0;
    }

    /**
     * Returns 0 while no exercise has been resolved by loadData.
     */
    public long getExerciseId() {
        if (exerciseLive.getValue() != null) {
            return exerciseLive.getValue().getTikuExerciseId();
        }
        return 0;
    }

    /**
     * Stops the timer first so no tick touches the counter after teardown, then releases the
     * engine and clears the holder so getLiveEngine returns null afterwards.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        cancelTimer();
        if (liveEngineLive.getValue() != null) {
            liveEngineLive.getValue().release();
            liveEngineLive.postValue(null);
        }
    }

    public enum RoomState {
        IDLE,
        EXERCISE,
        REPORT,
        QA,
        END
    }

    public Live getLiveEngine() {
        return liveEngineLive.getValue();
    }

    public void initLiveEngine() {
        activity.getLifecycle().a(this);
        Live live = EngineManager.getInstance().createLiveEngine(activity, 0,
                JsonUtils.toJson(MediaConfigCreator.createZixiMediaConfig()), null);
        live.addEngineCallback(new EngineCallback() {
            @Override
            public void onError(int i) {
                // Only code 404 produces a toast that the class has not started; every other error
                // code is ignored.
                if (i == 404) {
                    view.showToast("课程还未开始");
                }
            }

            @Override
            public void onExerciseEnd() {
                activity.runOnUiThread(view::onExerciseEnded);
            }

            @Override
            public void onExerciseStart(TrumanZixiRoomInfo trumanZixiRoomInfo) {
                roomStateLive.setValue(RoomState.EXERCISE);
            }

            @Override
            public void onQAStart() {
                roomStateLive.setValue(RoomState.QA);
            }

            @Override
            public void onRoomInfo(RoomInfo info) {
                // A start time of zero or less is ignored, and the counter keeps whatever value it
                // had.
                if (info.getStartTime() > 0) {
                    startTimer(info.getStartTime());
                }
            }

            @Override
            public void onRunAsync(long l) {
                // The call is moved onto the UI thread, and invokeAsync receives the
                // engine-supplied value unchanged.
                activity.runOnUiThread(() -> {
                    if (live == null) {
                        return;
                    }
                    live.invokeAsync(l);
                });
            }

            @Override
            public void onStartClass(long time) {
                startTimer(time);
            }

            @Override
            public void onStudyRoomInfo(TrumanZixiRoomInfo trumanZixiRoomInfo) {
                // Relies on loadData having already resolved an exercise, since the remaining time
                // is written into that object.
                exerciseLive.getValue().exerciseTimeRemain = trumanZixiRoomInfo.exerciseTimeRemain;

                // Maps status 0 and 1 to IDLE, 2 to EXERCISE or REPORT, 3 to REPORT, 4 to QA and 5
                // to END; any other code leaves the room state unchanged.
                switch (trumanZixiRoomInfo.status) {
                    case 0:
                    case 1:
                        roomStateLive.setValue(RoomState.IDLE);
                        break;
                    case 2:
                        // exercise phase, but an already submitted exercise shows its report
                        if (exerciseLive.getValue().isSubmit) {
                            roomStateLive.setValue(RoomState.REPORT);
                        } else {
                            roomStateLive.setValue(RoomState.EXERCISE);
                        }
                        break;
                    case 3:
                        roomStateLive.setValue(RoomState.REPORT);
                        break;
                    case 4:
                        roomStateLive.setValue(RoomState.QA);
                        break;
                    case 5:
                        roomStateLive.setValue(RoomState.END);
                        break;
                }
            }
        });
        // The engine is only published here; enterLiveRoom and onDestroy read it back from this
        // holder.
        liveEngineLive.postValue(live);
    }

    public void loadData() {
        view.showLoading();
        // The detail request is subscribed and observed on the IO scheduler, so the blocking
        // exercise call inside flatMap runs off the main thread.
        StudyRoomApi.getInstance().getDetail(courseId)
                .subscribeOn(IoScheduler.get())
                .observeOn(IoScheduler.get())
                .flatMap(rsp -> {
                    if (!rsp.isSuccess()) {
                        throw new ApiRspContentException(rsp.getCode(), rsp.getMessage());
                    }
                    // A successful response with no data or an empty lesson list is still treated
                    // as a failure, with code -1.
                    if (rsp.getData() == null || CollectionUtils.isEmpty(rsp.getData().lessonList)) {
                        throw new ApiRspContentException(-1, "数据加载失败");
                    }
                    ZixiDetail detail = rsp.getData();
                    // the requested lesson if it is in the list, otherwise the first one
                    ZixiLesson currentLesson = detail.lessonList.get(0);
                    // A lessonId of 0 keeps the first lesson; an id that matches no lesson also
                    // falls back to the first one.
                    if (lessonId != 0) {
                        for (ZixiLesson lesson : detail.lessonList) {
                            if (lesson.getId() == lessonId) {
                                currentLesson = lesson;
                                break;
                            }
                        }
                    }
                    lessonLive.postValue(currentLesson);

                    ZixiLesson.Exercise exercise;
                    // A lesson with a real exercise id gets its submit state from a synchronous
                    // answer-sheet request. Otherwise a blank exercise is built from the room
                    // sheet's prefix and sheet id, so isSubmit keeps its default.
                    if (currentLesson.getExercise() != null && currentLesson.getExercise().tikuExerciseId > 0) {
                        exercise = currentLesson.getExercise();
                        Exercise answerSheet = ExerciseApi.forPrefix(exercise.tikuPrefix).getExercise(exercise.tikuExerciseId).execute();
                        exercise.isSubmit = answerSheet.isSubmitted();
                    } else {
                        exercise = new ZixiLesson.Exercise();
                        ZixiStudyRoom.RoomSheet sheet = currentLesson.getStudyRoom().getStudyRoomSheet();
                        exercise.tikuPrefix = sheet.getTikuPrefix();
                        exercise.tiSheetId = sheet.getTikuSheetId();
                    }
                    exerciseLive.postValue(exercise);

                    PrefixEpisode episode = currentLesson.getStudyRoom().getEpisode();
                    // Ticket and server config are requested in parallel with the same episode
                    // prefix, id, source type and biz type, and zip waits for both before
                    // combining them.
                    return Observable.zip(TicketApi.getInstance().getTicket(
                            episode.getKePrefix(),
                            episode.getId(),
                            sourceType,
                            episode.getBizType()
                    ), ServerConfigApi.getInstance().getServerConfig(
                            episode.getKePrefix(),
                            episode.getId(),
                            sourceType,
                            episode.getBizType()
                    ), (ticketRsp, serverConfigRsp) -> {
                        // Either failed response aborts the chain, and its code and message reach
                        // onFailed through ApiRspContentException.
                        if (!ticketRsp.isSuccess()) {
                            throw new ApiRspContentException(ticketRsp.getCode(), ticketRsp.getMsg());
                        }
                        if (!serverConfigRsp.isSuccess()) {
                            throw new ApiRspContentException(serverConfigRsp.getCode(), serverConfigRsp.getMsg());
                        }
                        Ticket ticket = ticketRsp.getData();
                        ServerConfig config = serverConfigRsp.getData();
                        Preconditions.checkNotNull(ticket);
                        // The server config is attached to the ticket, so the single Ticket that
                        // reaches onSuccess carries everything enterLiveRoom needs.
                        ticket.setServer(config);
                        return ticket;
                    });
                }).subscribeOn(IoScheduler.get())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new ApiObserverNew<Ticket>() {
                    @Override
                    public void onFailed(Throwable throwable) {
                        super.onFailed(throwable);
                        // Errors other than ApiRspContentException reach showError with an empty
                        // message.
                        String message = "";
                        if (throwable instanceof ApiRspContentException) {
                            ApiRspContentException e = (ApiRspContentException) throwable;
                            message = e.message;
                        }
                        view.showError(message);
                    }

                    @Override
                    public void onSuccess(Ticket ticket) {
                        // The ticket is stored before the content is shown, so enterLiveRoom can
                        // already use it when the content appears.
                        StudyRoomViewModel.this.ticket = ticket;
                        view.hideLoading();
                        view.showContent();
                    }
                });
    }

    /**
     * Frames are dropped when no recorder exists or it is not ready yet.
     */
    public void addSnapshotBitmap(RotationBitmap bitmap) {
        SnapshotRecorder recorder = snapshotLive.getValue();
        if (recorder != null && recorder.isReady()) {
            recorder.addBitmap(bitmap);
        }
    }

    /**
     * Seeds the counter from wall-clock time, for example a start time 90,000 ms in the past gives
     * 90, then each interval tick adds 1 on the main thread. Any earlier timer is cancelled first
     * so two intervals never add at once.
     */
    public final void startTimer(long time) {
        cancelTimer();
        elapsedSecondsLive.setValue((int) ((System.currentTimeMillis() - time) / 1000));
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(IoScheduler.get())
                .observeOn(MainThreadScheduler.get())
                .subscribe(x -> elapsedSecondsLive.setValue(elapsedSecondsLive.getValue() + 1));
    }

    public void startSnapshot() {
        StudyRoomLogger.logStart(courseId, getEpisodeId(), "study_room");
        // Each call makes a fresh recorder for the course and replaces any recorder held before.
        SnapshotRecorder recorder = new SnapshotRecorder(courseId);
        recorder.start();
        snapshotLive.setValue(recorder);
    }

    public void pauseSnapshot() {
        if (snapshotLive.getValue() != null) {
            snapshotLive.getValue().pause();
        }
    }

    /**
     * Uploads with an uploader keyed by the course and the lessonId given to the constructor, not
     * the lesson chosen in loadData. The holder is cleared afterwards, so later frames are dropped
     * and later uploads do nothing until startSnapshot runs again.
     */
    public void uploadSnapshot() {
        if (snapshotLive.getValue() != null) {
            StudyRoomLogger.logUpload(courseId, getEpisodeId(), "study_room");
            snapshotLive
                    .getValue()
                    .upload(SnapshotUploadUtils.createUploader(courseId, lessonId));
            snapshotLive.postValue(null);
        }
    }

    /**
     * Does nothing when no timer was started or it is already disposed, so it can be called
     * repeatedly.
     */
    public final void cancelTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    /**
     * Holds the constructor arguments so the provider can build the view model with them.
     */
    public static class Factory implements ViewModelProvider.Factory {
        public long courseId;
        public long sourceType;
        public long lessonId;
        public StudyRoomView view;
        public FbActivity activity;

        public Factory(FbActivity activity, StudyRoomView view, long courseId, long lessonId, long sourceType) {
            this.activity = activity;
            this.view = view;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.sourceType = sourceType;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends BaseViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored; a StudyRoomViewModel is always built and cast to the
            // requested type.
            return (T) new StudyRoomViewModel(activity, view, courseId, lessonId, sourceType);
        }
    }
}
