/*
 * Mirrors a live classroom's microphone and video state into a mic panel (micView), a layout view
 * and a player view. The constructor registers the presenter as an activity lifecycle observer and
 * adds one engine callback. onRoomInfo stores the shared roomInfo snapshot, and most other
 * handlers then change it and re-render through refreshUi, which runs updateMicUi and then
 * updateVideoState. Two one-second RxJava intervals deliver on the main thread: a mic countdown
 * (startMicTimer/resetMicTimer) and, in mic mode 1, a loudest-speaker highlight. An optional
 * ScrambleMicHelper receives forwarded events, and ON_DESTROY disposes both intervals.
 */
package com.vallenix.android.module.video.refact.webrtc.common;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.business.ke.data.Teacher;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.module.video.data.GroupActionInfo;
import com.vallenix.android.module.video.data.GroupCreateInfo;
import com.vallenix.android.module.video.data.GroupDissolutionInfo;
import com.vallenix.android.module.video.data.GroupInfo;
import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.Speaker;
import com.vallenix.android.module.video.data.UserInfo;
import com.vallenix.android.module.video.engine.BaseEngine;
import com.vallenix.android.module.video.engine.EngineCallback;
import com.vallenix.android.module.video.engine.Live;
import com.vallenix.android.module.video.refact.webrtc.scramblemic.ScrambleMicHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import unnamed.AccountHelper;
import unnamed.SpeakerFetcher;
import unnamed.ToastUtils;
import unnamed.MicLayout;
import unnamed.MicView;
import unnamed.RoomUtils;
import unnamed.EpisodeUtils;
import unnamed.GroupHelper;
import unnamed.CollectionUtils;
import unnamed.PermissionRequester;
import unnamed.VideoFrames;

/**
 * Holds the engine, the three views and the latest room snapshot that every callback reads; all
 * fields are public and mutable.
 */
public abstract class MicBasePresenter implements LifecycleObserver {
    public MicView micView;
    public FbActivity activity;
    public BaseEngine engine;
    public RoomInfo roomInfo;
    public Episode episode;
    public PlayerPresenter.PlayerView playerView;
    public MicLayout layoutView;
    /**
     * Starts true; the first updateVideoState call with a positive large uid in a video-enabled
     * episode sets the player to match the large speaker and clears this flag.
     */
    public boolean videoInitialized = true;
    /**
     * Subscription for speaker-level polling; refreshSpeakerLevel disposes it and replaces it.
     */
    public Disposable levelDisposable;
    public ScrambleMicHelper scrambleMicHelper;
    /**
     * Countdown subscription; resetMicTimer sets it to null only after disposing one that is still
     * live.
     */
    public Disposable timerDisposable;

    public MicView getMicView() {
        return micView;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * registerCallbacks runs here, so engine events can arrive before setMicView; handlers that
     * touch micView need setMicView to have been called first.
     */
    public MicBasePresenter(FbActivity activity,
                            BaseEngine engine,
                            PlayerPresenter.PlayerView playerView,
                            MicLayout layoutView,
                            Episode episode) {
        this.activity = activity;
        this.engine = engine;
        this.playerView = playerView;
        this.layoutView = layoutView;
        this.episode = episode;
        registerCallbacks();
    }

    public void registerCallbacks() {
        activity.getLifecycle().addObserver(this);

        engine.addEngineCallback(new EngineCallback() {
            @Override
            public void onRoomInfo(RoomInfo roomInfo) {
                fillTeacherInfo(episode, roomInfo);
                MicBasePresenter.this.roomInfo = roomInfo;

                refreshUi(roomInfo);
                refreshSpeakerLevel(roomInfo);
                if (roomInfo.getCurrSpeaker() != null && roomInfo.getMicTimeRemain() > 0) {
                    startMicTimer(roomInfo.getMicTimeRemain());
                } else {
                    resetMicTimer();
                }
                if (scrambleMicHelper != null) {
                    scrambleMicHelper.onRoomInfo(roomInfo);
                }
            }

            @Override
            public void onGroupAction(GroupActionInfo groupActionInfo) {
                // Does nothing when there are no groups or the group id is unknown; action 1 adds
                // the target user, action 2 removes them, and any other code only re-renders.
                if (groupActionInfo == null || CollectionUtils.isEmpty(roomInfo.getGroupInfoMap())) {
                    return;
                }
                GroupInfo groupInfo = roomInfo.getGroupInfoMap().get(groupActionInfo.getGroup_id());
                if (groupInfo == null) {
                    return;
                }
                if (groupActionInfo.getAction() == 1) {
                    GroupHelper.addGroupMember(roomInfo, groupInfo.getId(), groupActionInfo.getTarget_user());
                } else if (groupActionInfo.getAction() == 2) {
                    GroupHelper.removeGroupMember(roomInfo, groupInfo.getId(), groupActionInfo.getTarget_user());
                }
                updateMicUi(roomInfo);
            }

            @Override
            public void onGroupCreate(GroupCreateInfo groupCreateInfo) {
                if (groupCreateInfo == null || CollectionUtils.isEmpty(groupCreateInfo.getGroup_infos())) {
                    return;
                }
                // Discards the old groups and rebuilds the map keyed by group id; if two groups
                // share an id, the later one wins.
                if (!CollectionUtils.isEmpty(roomInfo.getGroupInfoMap())) {
                    roomInfo.getGroupInfoMap().clear();
                }
                roomInfo.setGroupInfoMap(new HashMap<>());
                for (GroupInfo p : groupCreateInfo.getGroup_infos()) {
                    roomInfo.getGroupInfoMap().put(p.getId(), p);
                }
                updateMicUi(roomInfo);
            }

            @Override
            public void onGroupDissolution(GroupDissolutionInfo groupDissolutionInfo) {
                if (groupDissolutionInfo == null) {
                    return;
                }
                // Dropping the map sends updateMicUi down its non-group branch, and the group
                // label is then cleared explicitly.
                roomInfo.setGroupInfoMap(null);
                updateMicUi(roomInfo);
                micView.setGroupName(null, false);
            }

            @Override
            public void onMicApplied(UserInfo userInfo) {
                refreshUi(roomInfo);
            }

            @Override
            public void onMicApplyPause(byte[] data) {
                if (scrambleMicHelper != null) {
                    scrambleMicHelper.onApplyPause(data);
                }
            }

            @Override
            public void onMicApproved(UserInfo userInfo, int micId, boolean hasVideoPermit, boolean isMicOff, boolean isAllOn, boolean canInterrupt) {
                // Acts only when the mic is open and isAllOn is set; the countdown then restarts
                // from the full mic time. If the approved user is this account, its status becomes
                // 12 and audio and camera permissions are requested; the grant result is ignored.
                if (roomInfo.isMicOpen() && isAllOn) {
                    if (roomInfo.getMicTime() > 0) {
                        startMicTimer(roomInfo.getMicTime());
                    }
                    if (userInfo.getId() == AccountHelper.getAccount().getUserId()) {
                        micView.setMicStatus(12);
                        new PermissionRequester(activity)
                                .request("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                                .subscribe(granted -> {
                                });
                    }
                }
                refreshUi(roomInfo);
                // In mode 2 the scramble helper is told about the approval only while a current
                // speaker exists.
                if (roomInfo.getMicMode() == 2) {
                    if (roomInfo.getCurrSpeaker() != null) {
                        if (scrambleMicHelper != null) {
                            scrambleMicHelper.onApproved(userInfo, micId, hasVideoPermit, isMicOff, isAllOn, canInterrupt);
                        }
                    }
                }
            }

            @Override
            public void onMicCanceled(int userId, int micId) {
                // A userId of 0 stops the countdown; a cancel for a specific user only re-renders.
                if (userId == 0) {
                    resetMicTimer();
                }
                refreshUi(roomInfo);
            }

            @Override
            public void onMicQueueClosed() {
                // Stops level polling and the countdown before re-rendering, so neither keeps
                // updating a closed queue.
                resetSpeakerLevel();
                resetMicTimer();
                refreshUi(roomInfo);
                if (scrambleMicHelper != null) {
                    scrambleMicHelper.onQueueClosed();
                }
            }

            @Override
            public void onMicQueueOpened() {
                refreshUi(roomInfo);
                refreshSpeakerLevel(roomInfo);
                if (scrambleMicHelper != null) {
                    scrambleMicHelper.onQueueOpened();
                }
            }

            // Defined on the callback, so only the handlers can call it; it disposes polling and
            // redraws the mic layout with no highlighted speaker.
            public final void resetSpeakerLevel() {
                if (levelDisposable != null && !levelDisposable.isDisposed()) {
                    levelDisposable.dispose();
                }
                layoutView.updateMicLayout(roomInfo.getMicMode(),
                        roomInfo.isVideoMicOpen(), null);
            }

            // The parameter shadows the field, and the interval keeps polling this object. Only
            // mic mode 1 polls. Each tick scans the video speakers and picks the strictly highest
            // positive level, so ties keep the earlier index: levels 0, 5, 5 highlight index 1,
            // and all zeros highlight null. An error ends the polling without any UI change.
            public final void refreshSpeakerLevel(RoomInfo roomInfo) {
                resetSpeakerLevel();
                if (roomInfo.getMicMode() != 1) {
                    // 不是自由麦模式, 不显示麦克风环绕效果
                    return;
                }
                levelDisposable = Observable.interval(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                            // 遍历mic, 找出正在说话的 音量最大的一个
                            int maxLevel = -1;
                            Speaker maxSpeaker = null;
                            for (int i = 0; i < roomInfo.getVideoSpeakerCount(); i++) {
                                Speaker speaker = roomInfo.getSpeakerByIndex(i);
                                int level;
                                // 如果是自己, 取本地输入音量
                                if (AccountHelper.isStudent(speaker.getId()) && engine instanceof Live) {
                                    level = ((Live) engine).getSpeechInputLevel();
                                } else {
                                    level = engine.getSpeechOutputLevel(speaker.getMicId());
                                }
                                if (level > 0 && level > maxLevel) {
                                    maxLevel = level;
                                    maxSpeaker = speaker;
                                }
                            }
                            layoutView.updateMicLayout(roomInfo.getMicMode(),
                                    roomInfo.isVideoMicOpen(), maxSpeaker);
                        }, throwable -> {

                        });
            }

            @Override
            public void onUserEntered(int userId) {
                // Only ids accepted by AccountHelper.isStudent, or the teacher id, trigger a
                // re-render.
                if (AccountHelper.isStudent(userId) || userId == roomInfo.getTeacherId()) {
                    refreshUi(roomInfo);
                }
            }

            @Override
            public void onUserQuited(int userId) {
                if (AccountHelper.isStudent(userId) || userId == roomInfo.getTeacherId()) {
                    refreshUi(roomInfo);
                }
            }

            @Override
            public void onUserBanned(int userId) {
                // The toast goes only to the affected account, but every client re-renders mic and
                // video state.
                if (userId == AccountHelper.getAccount().getUserId()) {
                    ToastUtils.show("您已被老师禁言");
                }
                updateMicUi(roomInfo);
                updateVideoState(roomInfo);
            }

            @Override
            public void onUserUnBanned(int userId) {
                if (userId == AccountHelper.getAccount().getUserId()) {
                    ToastUtils.show("您已被解除禁言");
                }
                updateMicUi(roomInfo);
                updateVideoState(roomInfo);
            }

            @Override
            public void onVideoYUV(int j, int userId, VideoFrames.YuvFrame frame) {
                // Frames can arrive before the first room snapshot and are dropped until then. The
                // large-area user renders in the layout, everyone else in the mic panel, and the
                // scramble helper receives every frame.
                if (roomInfo == null) {
                    return;
                }
                if (userId == roomInfo.getLargeUid()) {
                    layoutView.renderLargeFrame(userId, frame);
                } else {
                    micView.renderFrame(userId, frame);
                }

                if (scrambleMicHelper != null) {
                    scrambleMicHelper.onVideoYuv(j, userId, frame);
                }
            }

            @Override
            public void onMicrophoneSetTime(int userId, int time) {
                // A positive time restarts the countdown. Otherwise the reset sets the remaining
                // time to 0, and that 0 is shown for a non-device current speaker.
                if (time > 0) {
                    startMicTimer(time);
                } else {
                    resetMicTimer();
                    if (roomInfo.getCurrSpeaker() != null && !roomInfo.getCurrSpeaker().isDevice()) {
                        micView.updateMicTime(roomInfo.getCurrSpeaker(), roomInfo.getMicTimeRemain());
                        layoutView.refreshState(roomInfo);
                    }
                }
            }

            @Override
            public void onMicCancelAll() {
                resetMicTimer();
                refreshUi(roomInfo);
            }

            @Override
            public void onMuteMic(int userId, boolean mute) {
                // Uses the same toast texts as the ban handlers, chosen by the mute flag.
                if (userId == AccountHelper.getAccount().getUserId()) {
                    ToastUtils.show(mute ? "您已被老师禁言" : "您已被解除禁言");
                }
                updateMicUi(roomInfo);
                updateVideoState(roomInfo);
            }

            @Override
            public void onVideoStyleEvent(int previousVideoStyle, int videoStyle) {
                // Re-renders first. Then, for video-enabled episodes only, style 4 forces player
                // video on, and style 0 turns it on only if a teacher speaker exists whose video
                // is not filtered; other styles leave the player as it is.
                refreshUi(roomInfo);
                if (episode == null) {
                    return;
                }
                if (!EpisodeUtils.isVideoEnabled(episode)) {
                    return;
                }
                if (videoStyle == 4) {
                    playerView.setVideoEnabled(true);
                } else if (videoStyle == 0) {
                    Speaker teacherSpeak = roomInfo.getTeacherSpeaker();
                    playerView.setVideoEnabled(teacherSpeak != null && !teacherSpeak.isVideoFiltered());
                }
            }

            @Override
            public void onUserVideoSwitchChanged(int userId, boolean mute) {
                refreshUi(roomInfo);
            }

            @Override
            public void onVideoMicEvent(boolean isVideoMic) {
                refreshUi(roomInfo);
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        resetMicTimer();
        if (levelDisposable != null) {
            levelDisposable.dispose();
        }
    }

    /**
     * Fills the teacher id when it is 0 or negative and the teacher speaker when it is missing,
     * both from the episode. A room speaker with the teacher's uid is reused; otherwise a type 1
     * user is built with audio and video permission on, so the teacher camera shows by default.
     * currUid is set only when both arguments are non-null.
     */
    public final void fillTeacherInfo(Episode episode, RoomInfo roomInfo) {
        if (episode == null || roomInfo == null) {
            return;
        }

        // 老师id
        if (roomInfo.getTeacherId() <= 0 && episode.getTeacher() != null) {
            roomInfo.setTeacherId(episode.getTeacher().getUserId());
        }
        // 老师speaker
        if (roomInfo.getTeacherSpeaker() == null && episode.getTeacher() != null) {
            Teacher teacher = episode.getTeacher();
            Speaker speaker = roomInfo.getSpeakerByUid(teacher.getUserId());
            if (speaker == null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setId(teacher.getUserId());
                userInfo.setType(1);
                userInfo.setName(teacher.getName());
                userInfo.setAvatar(teacher.getAvatar());
                speaker = new Speaker(userInfo);
                // 先将老师的权限设为true, 默认显示老师摄像头
                speaker.setAudioPermission(true);
                speaker.setVideoPermission(true);
            }
            roomInfo.setTeacherSpeaker(speaker);
        }
        // 用户id
        roomInfo.setCurrUid(AccountHelper.getAccount().getUserId());
    }

    /**
     * Does nothing until onRoomInfo has stored a snapshot.
     */
    public void refresh() {
        if (roomInfo == null) {
            return;
        }
        refreshUi(roomInfo);
    }

    public void setMicViewEnabled(boolean enable) {
        if (enable) {
            micView.enable();
        } else {
            micView.disable();
        }
    }

    /**
     * The mic panel is updated before the large video and mic layout.
     */
    public void refreshUi(RoomInfo roomInfo) {
        updateMicUi(roomInfo);
        updateVideoState(roomInfo);
    }

    public void updateMicUi(RoomInfo roomInfo) {
        if (roomInfo == null) {
            return;
        }
        // In mode 2, with a non-teacher current speaker and a helper set, rendering goes to the
        // helper. Otherwise the teacher video shows in the mic panel; style 4 mutes it and passes
        // a toggle.
        if (EpisodeUtils.isVideoEnabled(episode)) {
            if (roomInfo.getMicMode() == 2 && roomInfo.getCurrSpeaker() != null
                    && !roomInfo.isTeacher(roomInfo.getCurrSpeaker().getId()) && scrambleMicHelper != null) {
                //抢麦不显示老师，直接调用抢麦更新视频
                scrambleMicHelper.refresh();
            } else {
                // 显示老师
                boolean audioMute = false;
                Consumer<Boolean> consumer2 = null;
                Speaker teacherSpeaker = roomInfo.getTeacherSpeaker();
                if (roomInfo.getVideoStyle() == 4) {
                    audioMute = true;
                    consumer2 = new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean enabled) {
                            // On a Live engine, the toggle keeps the teacher's audio filter,
                            // filters video when it is disabled and enables or disables the panel
                            // to match; other engines toggle the player video instead.
                            if (engine instanceof Live) {
                                ((Live) engine).filterMedia(teacherSpeaker.getId(),
                                        teacherSpeaker.isAudioFiltered(), !enabled);
                                if (enabled) {
                                    micView.enable();
                                } else {
                                    micView.disable();
                                }
                            } else {
                                playerView.setVideoEnabled(enabled);
                            }
                        }
                    };
                }
                micView.setSpeakerVideo(teacherSpeaker, audioMute, consumer2);
            }
        } else {
            // Without episode video, the teacher's tile shows video only when it is open and the
            // teacher is not already in the large area.
            Speaker teacherSpeaker = roomInfo.getTeacherSpeaker();
            boolean isTeacherOnLarge = roomInfo.getLargeUid() == roomInfo.getTeacherId();
            boolean videoOpen = roomInfo.getTeacherSpeaker().isVideoOpen() && !isTeacherOnLarge;
            micView.setSpeakerVideo(teacherSpeaker, videoOpen, null);
        }

        // 更新timer
        if (roomInfo.getMicMode() == 0) {
            if (roomInfo.getCurrSpeaker() == null || roomInfo.getCurrSpeaker().isDevice()) {
                micView.hideMicTime();
            } else {
                micView.updateMicTime(roomInfo.getCurrSpeaker(), roomInfo.getMicTimeRemain());
            }
        } else {
            micView.hideMicTime();
        }

        // Builds the tile list in getSpeakingUserList order: devices are skipped, and in mode 0 so
        // is the current speaker, who is shown separately. With groups everyone is kept, teacher
        // included; without groups the teacher is left out.
        List<Speaker> speakers = new ArrayList<>();
        for (Speaker p : roomInfo.getSpeakingUserList()) {
            if (p.isDevice()) {
                continue;
            }
            if (roomInfo.getMicMode() == 0
                    && roomInfo.getCurrSpeaker() != null && p.getId() == roomInfo.getCurrSpeaker().getId()) {
                // 当前speaker已经单独显示
                continue;
            }


            if ((!CollectionUtils.isEmpty(roomInfo.getGroupInfoMap()))) {
                // 分组状态下全部加入列表
                speakers.add(p);
            } else {
                // 老师都在前置区域
                if (p.getId() != roomInfo.getTeacherId()) {
                    if (roomInfo.getMicMode() == 0) {
                        if (roomInfo.getSpeakerMicStatus(p) != 12) {
                            // 排麦中和未排麦中的用户显示在后面
                            speakers.add(p);
                        } else {
                            speakers.add(p);
                        }
                    } else {
                        speakers.add(p);
                    }
                }
            }
        }

        // Mode 1 orders tiles by ascending micId (3, 1, 2 becomes 1, 2, 3) in a fixed-size list.
        // Mode 2 replaces the whole list with just the current speaker, if any.
        if (roomInfo.getMicMode() == 1) {
            // 自由麦模式按照micId排序
            Speaker[] temp = speakers.toArray(new Speaker[speakers.size()]);
            Arrays.sort(temp, (o1, o2) -> o1.getMicId() - o2.getMicId());
            speakers = Arrays.asList(temp);
        } else if (roomInfo.getMicMode() == 2) {
            speakers = new ArrayList<>();
            if (roomInfo.getCurrSpeaker() != null) {
                speakers.add(roomInfo.getCurrSpeaker());
            }
        }

        // Finds the groups holding this account and the teacher, and stops scanning once both are
        // found. With no teacher group the label is the all-members text, highlighted; otherwise
        // it is the teacher's group name, highlighted only when it is also this account's group.
        if (!CollectionUtils.isEmpty(roomInfo.getGroupInfoMap())) {
            GroupInfo myGroup = null;
            GroupInfo teacherGroup = null;
            for (Map.Entry<Integer, GroupInfo> group : roomInfo.getGroupInfoMap().entrySet()) {
                for (UserInfo p : group.getValue().getMembers()) {
                    if (p.getId() == AccountHelper.getAccount().getUserIdBoxed()) {
                        myGroup = roomInfo.getGroupInfoMap().get(group.getKey());
                    }
                    if (p.getId() == roomInfo.getTeacherId()) {
                        teacherGroup = roomInfo.getGroupInfoMap().get(group.getKey());
                    }
                    if (myGroup != null && teacherGroup != null) {
                        break;
                    }
                }
                if (myGroup != null && teacherGroup != null) {
                    break;
                }
            }
            micView.setSpeakerList(myGroup, speakers, roomInfo.getTeacherId());
            if (teacherGroup == null) {
                micView.setGroupName("全员", true);
            } else {
                boolean blue = false;
                if (myGroup != null && teacherGroup.getId() == myGroup.getId()) {
                    blue = true;
                }
                micView.setGroupName(teacherGroup.getName(), blue);
            }
        } else {
            micView.setQueueMode(roomInfo.isMicrophoneQueueOpen(), roomInfo.getMicMode(), speakers);
            micView.setGroupName(null, false);
        }
        // The account's own mic status is pushed on every call, whatever the mode or group state.
        micView.setMineStatus(roomInfo.getMineMicStatus());
    }

    /**
     * Requires a non-null episode whenever the large uid is positive. A missing large speaker
     * triggers SpeakerFetcher.fetch while rendering goes on with null. After the first call the
     * player is only ever switched on here, never off.
     */
    public final void updateVideoState(@NonNull RoomInfo roomInfo) {
        Speaker largeSpeaker = null;
        if (roomInfo.getLargeUid() > 0) {
            if (roomInfo.getLargeUid() == roomInfo.getTeacherId()) {
                largeSpeaker = roomInfo.getTeacherSpeaker();
            } else {
                largeSpeaker = roomInfo.getSpeakerByUid(roomInfo.getLargeUid());
            }
            if (largeSpeaker == null) {
                SpeakerFetcher.fetch(episode.getId(), roomInfo.getLargeUid(), RoomUtils.describe(roomInfo));
            }
            if (EpisodeUtils.isVideoEnabled(episode)) {
                layoutView.showTeacher(largeSpeaker);
                boolean isLargeVideoOpen = largeSpeaker != null && largeSpeaker.isVideoOpen();
                if (videoInitialized) {
                    playerView.setVideoEnabled(isLargeVideoOpen);
                    videoInitialized = false;
                } else if (isLargeVideoOpen && !playerView.isVideoEnabled()) {
                    playerView.setVideoEnabled(true);
                }
            } else {
                // Without episode video, only styles 1, 2 and 3 put the large speaker in the
                // speaker view.
                if (roomInfo.getVideoStyle() == 1
                        || roomInfo.getVideoStyle() == 2
                        || roomInfo.getVideoStyle() == 3) {
                    // 显示大画面
                    layoutView.showSpeakerView(largeSpeaker);
                }
            }
        } else {
            // A large uid of 0 or less empties the large area.
            layoutView.clearLarge();
        }
        // 更新连麦布局
        if (roomInfo.isMicOpen()) {
            layoutView.updateMicLayout(roomInfo.getMicMode(), roomInfo.isVideoMicOpen(), roomInfo.getCurrSpeaker());
            layoutView.refreshState(roomInfo);
            layoutView.updateVideo(roomInfo);
        }
    }

    public void setMicView(MicView micView) {
        this.micView = micView;
        // Calls refresh, which renders nothing until a room snapshot exists.
        refresh();
    }

    public void setScrambleMicHelper(ScrambleMicHelper scrambleMicHelper) {
        this.scrambleMicHelper = scrambleMicHelper;
    }

    /**
     * Needs roomInfo to be set. Each tick on the main thread decrements, shows and redraws, but
     * ticks without a non-device current speaker are skipped without decrementing. Starting at 3
     * shows 2, 1 and 0, and the 0 tick resets the timer.
     */
    public void startMicTimer(int time) {
        resetMicTimer();
        roomInfo.setMicTimeRemain(time);
        timerDisposable = Observable.interval(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    if (roomInfo.getCurrSpeaker() == null || roomInfo.getCurrSpeaker().isDevice()) {
                        return;
                    }
                    int remain = roomInfo.getMicTimeRemain() - 1;
                    roomInfo.setMicTimeRemain(remain);
                    micView.updateMicTime(roomInfo.getCurrSpeaker(), roomInfo.getMicTimeRemain());
                    layoutView.refreshState(roomInfo);

                    if (remain <= 0) {
                        resetMicTimer();
                    }
                });
    }

    /**
     * Resets the remaining time to 0 and stops the ticks; calling it again, or before any timer
     * has started, is harmless.
     */
    public final void resetMicTimer() {
        if (roomInfo != null) {
            roomInfo.setMicTimeRemain(0);
        }
        if (timerDisposable != null) {
            if (!timerDisposable.isDisposed()) {
                timerDisposable.dispose();

                timerDisposable = null;
            }
        }
    }
}
