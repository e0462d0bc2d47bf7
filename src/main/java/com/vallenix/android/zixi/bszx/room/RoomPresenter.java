/*
 * Drives a live study room screen: it loads the room's lesson, exercise and join ticket, asks for
 * recording permissions, enters the room through a live engine, and turns engine callbacks into
 * observable values for the view. Data flows from loadRoomDetail through a chain of background
 * requests that ends in a Ticket, which enterRoom consumes on the main thread once permissions are
 * granted. Engine callbacks update stateLiveData, timeLiveData and roomInfo and call the RoomView
 * directly, so setView must be called before loading starts or the engine reports anything. The
 * elapsed-time counter is started by room info or class start and is stopped on destroy, which
 * also releases the engine.
 */
package com.vallenix.android.zixi.bszx.room;

import androidx.lifecycle.Lifecycle;

import com.vallenix.android.app.ui.dialog.AlertDialog;
import com.vallenix.android.business.ke.data.PrefixEpisode;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.log.logback.ExternalMarker;
import com.vallenix.android.module.video.data.RoomEvent;
import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.Ticket;
import com.vallenix.android.module.video.data.TrumanServer;
import com.vallenix.android.module.video.engine.EngineCallback;
import com.vallenix.android.module.video.engine.EngineManager;
import com.vallenix.android.module.video.engine.Live;
import com.vallenix.android.module.video.engine.MediaConfigCreator;
import com.vallenix.android.retrofit.exception.ApiRspContentException;
import com.vallenix.android.retrofit.observer.ApiObserverNew;
import com.vallenix.android.zixi.common.data.ZixiDetail;
import com.vallenix.android.zixi.common.data.ZixiLesson;
import com.vallenix.android.zixi.common.data.ZixiStudyRoom;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.BackgroundSchedulers;
import unnamed.Broadcaster;
import unnamed.DebugLoggable;
import unnamed.DisposableHandle;
import unnamed.EventStream;
import unnamed.ExerciseApi;
import unnamed.JsonUtils;
import unnamed.LifecycleListener;
import unnamed.LiveValue;
import unnamed.LogMarkers;
import unnamed.OnLifecycle;
import unnamed.PermissionDialogListener;
import unnamed.PermissionRequester;
import unnamed.RemoteLog;
import unnamed.RoomView;
import unnamed.ServerApi;
import unnamed.TicketApi;
import unnamed.TicketUtils;
import unnamed.UiSchedulers;
import unnamed.ValueConsumer;
import unnamed.ZixiApi;

public class RoomPresenter implements DebugLoggable, LifecycleListener {
    public FbActivity activity;
    public long roomId;
    public long lessonId;
    public long courseId;
    public RoomView view;
    public Live engine;

    /**
     * Observed by the title bar; holds the lesson chosen in loadRoomDetail, posted before any
     * exercise or ticket request runs.
     */
    public LiveValue<ZixiLesson> lessonLiveData = new LiveValue<>();
    /**
     * Holds a fresh Exercise built in loadRoomDetail, either from the lesson's exercise id plus
     * its submitted flag or from the study room sheet.
     */
    public LiveValue<ZixiLesson.Exercise> exerciseLiveData = new LiveValue<>();
    /**
     * Room phase, set from engine room events and onEndClass; RECITE hides the close button in the
     * title bar.
     */
    public LiveValue<RoomPresenter.RoomState> stateLiveData = new LiveValue<>();
    /**
     * Seconds elapsed since the room's start time, advanced by one each second by the timer in
     * startTiming.
     */
    public LiveValue<Integer> timeLiveData = new LiveValue<>();

    public enum RoomState {
        IDLE, RECITE, CHECK, END
    }

    /**
     * Event time of the latest event that switched the room to RECITE; it is only written here.
     */
    public long reciteStartTime;
    /**
     * Last info reported by the engine; startTiming reads its start time, so it must be set before
     * timing starts.
     */
    public RoomInfo roomInfo;
    public DisposableHandle timerDisposable;

    public RoomPresenter(FbActivity activity, long roomId, long lessonId, long courseId) {
        this.activity = activity;
        this.roomId = roomId;
        this.lessonId = lessonId;
        this.courseId = courseId;

        activity.getLifecycle().a(this);

        engine = EngineManager.getInstance().createLiveEngine(activity, 1, JsonUtils.toJson(MediaConfigCreator.createZixiMediaConfig()), null);
        engine.addEngineCallback(new EngineCallback() {
            @Override
            public void onEndClass() {
                // The class end is reported three ways: state END for observers, the view
                // callback, and a broadcast for receivers outside this screen.
                stateLiveData.post(RoomState.END);
                view.onLessonEnd();
                Broadcaster.getInstance().send("bszx.room.lesson.end");
            }

            @Override
            public void onError(int i) {
                view.onRoomError(i);
                RemoteLog.logger.warn(LogMarkers.DEFAULT, String.format("room error %s", i));
            }

            @Override
            public void onRoomEvent(RoomEvent roomEvent) {
                // type 3 carries the bszx room state in extra
                if (3 == roomEvent.type) {
                    // The cast relies on every type-3 event being a BszxRoomEvent.
                    RoomEvent.BszxRoomEvent bszxRoomEvent = (RoomEvent.BszxRoomEvent) roomEvent;
                    // Extra "1" enters RECITE and records when it happened, "2" enters CHECK and
                    // broadcasts that recitation ended, and any other value, including null, falls
                    // back to IDLE.
                    if ("1".equals(bszxRoomEvent.extra)) {
                        stateLiveData.post(RoomState.RECITE);
                        reciteStartTime = bszxRoomEvent.happenedTime;
                    } else if ("2".equals(bszxRoomEvent.extra)) {
                        stateLiveData.post(RoomState.CHECK);
                        Broadcaster.getInstance().send("com.vallenix.android.recite.study.room.end");
                    } else {
                        stateLiveData.post(RoomState.IDLE);
                    }
                }
            }

            @Override
            public void onRoomInfo(RoomInfo roomInfo) {
                debugLog("onRoomInfo:" + JsonUtils.toJson(roomInfo));
                debugLog("onRoomInfo startTime:" + roomInfo.getStartTime());

                RoomPresenter.this.roomInfo = roomInfo;
                // Only a positive start time starts the counter here; otherwise timing waits for
                // onStartClass.
                if (roomInfo.getStartTime() > 0) {
                    startTiming();
                }
            }

            @Override
            public void onRunAsync(long l) {
                if (activity == null) {
                    return;
                }

                activity.runOnUiThread(() -> {
                    // The engine asks for work to be run on the UI thread; this check skips it
                    // once onDestroy has released the engine and set it to null.
                    if (engine == null) {
                        return;
                    }
                    engine.invokeAsync(l);
                });
            }

            @Override
            public void onStartClass(long l) {
                debugLog("onStartClass:" + l);
                startTiming();
            }

        });
    }

    public final void startTiming() {
        // Cancels any earlier timer so that repeated calls, from room info and from class start,
        // never leave two counters adding to the same value.
        disposeTimer();
        // Seeds the counter with whole elapsed seconds; a start time 90,500 ms ago posts 90, since
        // integer division drops the remainder.
        timeLiveData.post((int) ((System.currentTimeMillis() - roomInfo.getStartTime()) / 1000));
        timerDisposable = EventStream.interval(1, TimeUnit.SECONDS)
                .subscribeOn(BackgroundSchedulers.io())
                .observeOn(BackgroundSchedulers.io())
                .consume(aLong -> {
                    // Each tick adds one to the current value instead of recomputing from the
                    // start time, so the seed posted above must already be readable here.
                    timeLiveData.post(timeLiveData.get() + 1);
                });
    }

    public final void disposeTimer() {
        // Does nothing when no timer exists or it is already disposed, so both startTiming and
        // onDestroy can call it unconditionally.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    public void loadRoomDetail() {

        // Shows loading at once, so setView must come first; the chain below ends in onSuccess or
        // onFailure.
        view.showLoading();
        ZixiApi.get()
                .getDetail(roomId)
                .flatMap(rsp -> {
                    // An unsuccessful detail response becomes an ApiRspContentException, which
                    // skips the rest of the chain and reaches onFailure.
                    if (!rsp.isSuccess()) {
                        debugLog(JsonUtils.toJson(rsp));
                        throw new ApiRspContentException(rsp.getCode(), rsp.getMessage());
                    }

                    debugLog("get room detail info succ");

                    ZixiDetail detail = rsp.getData();
                    ZixiLesson seletedLesson = null;
                    // Picks the lesson matching lessonId; with lessonId 0 or no match it falls
                    // back to the first lesson, so lessonList must be non-empty.
                    if (lessonId != 0) {
                        for (ZixiLesson lesson : detail.lessonList) {
                            if (lesson.getId() == lessonId) {
                                seletedLesson = lesson;
                                break;
                            }
                        }
                    }
                    if (seletedLesson == null) {
                        seletedLesson = detail.lessonList.get(0);
                    }
                    final ZixiLesson lesson = seletedLesson;
                    lessonLiveData.post(lesson);

                    ZixiLesson.Exercise exercise = lesson.getExercise();
                    // A lesson with a positive exercise id has its submission state fetched;
                    // otherwise the exercise is described by the study room sheet's prefix and id.
                    // Both branches pass the same lesson on.
                    if (exercise != null && exercise.tikuExerciseId > 0) {
                        return ExerciseApi.of(exercise.tikuPrefix)
                                .getExercise(exercise.tikuExerciseId)
                                .flatMap(exerciseInfo -> {
                                    ZixiLesson.Exercise exercise1 = new ZixiLesson.Exercise();
                                    exercise1.tikuPrefix = lesson.getExercise().tikuPrefix;
                                    exercise1.tikuExerciseId = lesson.getExercise().tikuExerciseId;
                                    // isSubmit is only ever set to true here; otherwise the new
                                    // Exercise keeps its default.
                                    if (exerciseInfo.isSubmitted()) {
                                        exercise1.isSubmit = true;
                                    }
                                    exerciseLiveData.post(exercise1);
                                    return EventStream.just(lesson);
                                });
                    } else {
                        ZixiLesson.Exercise exercise1 = new ZixiLesson.Exercise();
                        ZixiStudyRoom.RoomSheet tmpRoom = lesson.getStudyRoom().getStudyRoomSheet();
                        exercise1.tikuPrefix = tmpRoom.getTikuPrefix();
                        exercise1.tiSheetId = tmpRoom.getTikuSheetId();
                        exerciseLiveData.post(exercise1);
                        return EventStream.just(lesson);
                    }
                })
                .flatMap(lesson -> {
                    // The study room's episode supplies the prefix, id and type that both the
                    // ticket request and the server request need.
                    PrefixEpisode episode = lesson.getStudyRoom().getEpisode();
                    long episodeId = episode.getId();
                    int episodeType = episode.getBizType();
                    String kePrefix = episode.getKePrefix();
                    // zip waits for both requests and fails if either response is unsuccessful;
                    // the list keeps the ticket at index 0 and the server at index 1, which the
                    // casts in the next step depend on.
                    return EventStream.zip(TicketApi.get().getTicket(kePrefix, episodeId, courseId, episodeType), ServerApi.get().getServer(kePrefix, episodeId, courseId, episodeType), (teacherRsp, promiseRsp) -> {
                        if (!teacherRsp.isSuccess()) {
                            throw new ApiRspContentException(teacherRsp.getCode(), teacherRsp.getMsg());
                        }
                        if (!promiseRsp.isSuccess()) {
                            throw new ApiRspContentException(promiseRsp.getCode(), promiseRsp.getMsg());
                        }
                        ArrayList<Object> list = new ArrayList<>();
                        list.add(teacherRsp.getData());
                        list.add(promiseRsp.getData());
                        return list;
                    });
                })
                .flatMap(objects -> {
                    Ticket ticket = (Ticket) objects.get(0);
                    // The ticket is prepared and given its server before it is emitted, so
                    // enterRoom receives both in one JSON string.
                    TicketUtils.prepare(ticket);
                    ticket.setServer((TrumanServer) objects.get(1));
                    return EventStream.just(ticket);
                }).subscribeOn(BackgroundSchedulers.io()).observeOn(UiSchedulers.main()).subscribe(new ApiObserverNew<Ticket>() {
            @Override
            public void onSuccess(final Ticket ticket) {
                debugLog("load ticket succ");

                // The room is entered only after the three permissions are granted; a denial shows
                // a dialog instead.
                requestPermissions(activity, () -> {
                    if (engine == null) {
                        return;
                    }
                    // The ticket is passed as JSON; a negative return counts as failure, while
                    // zero or more counts as entered.
                    int ret = engine.enterRoom(JsonUtils.toJson(ticket));

                    boolean ok = ret >= 0;
                    debugLog("enter room succ");
                    if (!ok) {
                        String exceptionInfo = String.format("enter room ret fail: %s", ret);
                        RemoteLog.logger.warn(ExternalMarker.create("zixi"), String.format("enter room fail, ret:%s", ret));
                        // Enter failures reuse the load-failed path, with code 700 and the raw
                        // return value in the message.
                        view.onLoadFailed(new ApiRspContentException(700, exceptionInfo));
                        return;
                    }
                    view.onEnterRoomSuccess();

                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                // Any error from the chain, including the ApiRspContentExceptions thrown above, is
                // logged remotely and shown through onLoadFailed.
                RemoteLog.logger.warn(ExternalMarker.create("zixi"), String.format("enter room load data fail"), throwable);
                view.onLoadFailed(throwable);
            }
        });
    }

    /**
     * Built on the first requestPermissions call and reused afterwards, so later calls keep the
     * callback and helper captured by that first call.
     */
    public ValueConsumer<Boolean> permissionCallback;

    public final void requestPermissions(final FbActivity activity, final Runnable callback) {
        final PermissionRequester permissionHelper = new PermissionRequester(activity);
        if (permissionCallback == null) {
            permissionCallback = granted -> {
                //回调执行权限逻辑
                if (granted) {
                    callback.run();
                } else {
                    // The denial dialog cannot be cancelled; its two buttons are handled by
                    // PermissionDialogListener, which receives this presenter, the helper and the
                    // activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setDialogManager(activity.getDialogManager());
                    builder.setMessage("此功能需要允许录音、存储和视频权限");
                    builder.setCancelable(false);
                    builder.setPositiveText("申请权限");
                    builder.setNegativeText("退出");
                    builder.setListener(new PermissionDialogListener(this, permissionHelper, activity));
                    builder.create().show();
                }
            };
        }
        // Requests audio, camera and storage together; the callback receives a single granted flag
        // for the whole set.
        permissionHelper.request(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .consume(permissionCallback);
    }

    public void setView(RoomView view) {
        this.view = view;
    }

    public Live getLiveEngine() {
        return engine;
    }

    @OnLifecycle(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Stops the timer, then releases the engine; setting it to null makes the async and
        // permission callbacks above return early.
        disposeTimer();
        if (engine != null) {
            engine.release();
            engine = null;
        }
    }
}
