/*
 * Receives engine events, most of them as raw byte payloads turned into text and parsed as JSON.
 * Each handler first logs the event through EngineLogger with episodeId and videoType, then
 * updates the shared RoomInfo snapshot on the engine's calling thread, then sends the event to
 * every registered EngineCallback by posting a runnable to the supplied Handler. onRoomInfo
 * creates and replaces roomInfo, and most other handlers call methods on it without a null check,
 * so a room info payload has to arrive before banning, device, mic, user and video-style events.
 * release() sets a flag that makes later posts do nothing. The two video-frame handlers skip the
 * Handler: onVideoData converts frames on an RxJava io thread and delivers them on the Android
 * main thread, while onVideoYuvData calls listeners directly on the calling thread.
 */
package com.vallenix.android.module.video.engine;

import android.graphics.Bitmap;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.video.data.BizAttr;
import com.vallenix.android.module.video.data.GeneralMessage;
import com.vallenix.android.module.video.data.GroupActionInfo;
import com.vallenix.android.module.video.data.GroupCreateInfo;
import com.vallenix.android.module.video.data.GroupDissolutionInfo;
import com.vallenix.android.module.video.data.KeynoteInfo;
import com.vallenix.android.module.video.data.KickUserMessage;
import com.vallenix.android.module.video.data.LotteryBrief;
import com.vallenix.android.module.video.data.MediaInfo;
import com.vallenix.android.module.video.data.Message;
import com.vallenix.android.module.video.data.MicStatus;
import com.vallenix.android.module.video.data.RoomEvent;
import com.vallenix.android.module.video.data.RoomExtraInfo;
import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.RotationBitmap;
import com.vallenix.android.module.video.data.Speaker;
import com.vallenix.android.module.video.data.Stroke;
import com.vallenix.android.module.video.data.TrumanShuaTiRoomInfo;
import com.vallenix.android.module.video.data.TrumanUserInfo;
import com.vallenix.android.module.video.data.TrumanZixiRoomInfo;
import com.vallenix.android.module.video.data.UserInfo;
import com.vallenix.android.module.video.data.VideoQuestion;
import com.vallenix.android.module.video.data.VideoQuestionAnswer;
import com.vallenix.android.module.video.data.VideoQuestionSummary;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.CollectionUtils;
import unnamed.EngineLogger;
import unnamed.EpisodeUtils;
import unnamed.GsonUtils;
import unnamed.JsonUtils;
import unnamed.UserSession;
import unnamed.VideoFrames;

public class Callback {
    /**
     * Thread that runs listener dispatch for every event except the two video-frame paths. Each
     * event is posted as its own runnable, so listeners see events in the order the engine
     * reported them.
     */
    @NonNull
    public final Handler handler;
    /**
     * Set only by release() and never reset here. runOnUiThread reads it before posting, and
     * onRunAsync reads it again inside its listener loop.
     */
    public final AtomicBoolean release = new AtomicBoolean(false);
    /**
     * A copy-on-write list, so the handler thread can iterate while other threads add or remove
     * listeners. Each loop walks the snapshot that existed when it started, so a listener removed
     * mid-dispatch may still get that one event.
     */
    public final List<EngineCallback> engineCallbackList = new CopyOnWriteArrayList<>();
    /**
     * Null until onRoomInfo parses a payload, and replaced as a whole by each later room info.
     * Dispatch lambdas read this field when they run, not when they are posted, so a newer room
     * info may already be visible to them.
     */
    public RoomInfo roomInfo;

    /**
     * runOnUiThread，如果已经被释放，将忽略
     * @param runnable
     */
    private void runOnUiThread(Runnable runnable) {
        // The flag is checked only at post time. A runnable posted just before release() still
        // runs in full, except in onRunAsync, which checks again per listener.
        if (isRelease()) {
            return;
        }
        handler.post(runnable);
    }




    /**
     * Stays null with the two-argument constructor. onRoomInfo and onVideoStyleEvent then treat
     * the episode as not live, so the large-video user falls back to 0 rather than to the teacher.
     */
    @Nullable
    public Episode episode;
    /**
     * Used only as the log key. It stays 0 without an episode until onRoomInfo copies the room id
     * into it, so log lines written before the first room info carry 0.
     */
    public long episodeId;
    @NonNull
    public final String videoType;

    /**
     * Expected values for videoType, which is written into every log line.
     */
    public static final String VIDEO_TYPE_LIVE = "live";
    public static final String VIDEO_TYPE_OFFLINE = "offline";
    public static final String VIDEO_TYPE_TEST = "test";
    public static final int CALLBACK_ON_CONNECTED = 1;
    public static final int CALLBACK_ON_RUN_ASYNC = 2;
    public static final int CALLBACK_ON_ROOM_INFO = 10;
    public static final int CALLBACK_ON_ERROR = 999;
    public static final int CALLBACK_ON_STATISTICS = 980;

    /**
     * Starts with no episode, so episodeId stays 0 until onRoomInfo supplies a room id.
     */
    public Callback(@NonNull Handler handler, @NonNull String videoType) {
        this(handler, videoType, null);
    }

    public Callback(@NonNull Handler handler, @NonNull String videoType, @Nullable Episode episode) {
        this.handler = handler;
        this.videoType = videoType;
        this.episode = episode;

        // A null episode leaves episodeId at its default of 0, which is what onRoomInfo checks for
        // to know it should fill the id in.
        if (episode != null) {
            this.episodeId = episode.getId();
        }
    }


    /**
     * Membership uses equals, so registering the same listener twice still delivers each event to
     * it only once.
     */
    public void addCallback(EngineCallback engineCallback) {
        if (!engineCallbackList.contains(engineCallback)) {
            engineCallbackList.add(engineCallback);
        }
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public boolean isRelease() {
        return release.get();
    }

    /**
     * The bytes are turned into text with the platform default charset, and parsing happens on the
     * engine thread. Only the listener loop runs on the handler, and listeners get whatever
     * JsonUtils returned for the text.
     */
    public void onActivityEnd(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onActivityEnd", info);
        LotteryBrief brief = JsonUtils.fromJson(info, LotteryBrief.class);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onActivityEnd(brief);
            }
        });
    }

    public void onActivityStart(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onActivityStart", info);
        LotteryBrief brief = JsonUtils.fromJson(info, LotteryBrief.class);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onActivityStart(brief);
            }
        });
    }

    /**
     * The payload is turned into text again for parsing instead of reusing info; both strings come
     * from the same bytes.
     */
    public void onAddQuestion(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onAddQuestion", info);
        VideoQuestion videoQuestion = JsonUtils.fromJson(new String(data), VideoQuestion.class);

        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onAddQuestion(videoQuestion);
            }
        });
    }

    public void onAimedShuaTiRoomInfo(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onAimedShuaTiRoomInfo", info);
        TrumanShuaTiRoomInfo tsr = JsonUtils.fromJson(info, TrumanShuaTiRoomInfo.class);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onAimedShuaTiRoomInfo(tsr);
            }
        });
    }

    /**
     * The ban flag is written to roomInfo before posting, so a listener that reads roomInfo inside
     * onAllUserBanned already sees the room as banned.
     */
    public void onAllUserBanned() {
        EngineLogger.log(episodeId, videoType, "onAllUserBanned", "");
        roomInfo.setBanAllMessage(true);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onAllUserBanned();
            }
        });
    }

    /**
     * Clears the room-wide ban flag before the listeners run, in the same order as
     * onAllUserBanned.
     */
    public void onAllUserUnBanned() {
        EngineLogger.log(episodeId, videoType, "onAllUserUnBanned", "");
        roomInfo.setBanAllMessage(false);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onAllUserUnBanned();
            }
        });
    }

    /**
     * Parses with the shared Gson instance directly. Gson's fromJson throws JsonSyntaxException on
     * malformed JSON, and nothing here catches it, so the exception reaches the engine's calling
     * thread and no listener is notified.
     */
    public void onAnswerSummary(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onAnswerSummary", info);
        VideoQuestionSummary questionSummary = GsonUtils.getGson().fromJson(info, VideoQuestionSummary.class);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onAnswerSummary(questionSummary);
            }
        });
    }

    public void onBizAttrAction(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onBizAttrAction", info);
        BizAttr bizAttr = JsonUtils.fromJson(info, BizAttr.class);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onBizAttrAction(bizAttr);
            }
        });
    }

    /**
     * Chat messages are not logged. A payload that parses to null is dropped, so listeners never
     * receive a null Message.
     */
    public void onChatMessageReceived(byte[] data) {
        String decryptString = new String(data);
        final Message message = JsonUtils.fromJson(decryptString, Message.class);
        if (message == null) {
            return;
        }
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onChatMessagedReceived(message);
            }
        });
    }

    public void onConnected() {
        EngineLogger.log(episodeId, videoType, "onConnected", "");
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onConnected();
            }
        });
    }

    /**
     * Updates both the device state and the video switch state in roomInfo. Each listener then
     * gets two calls in a fixed order: onDeviceEvent first, then onUserVideoSwitchChanged with the
     * same video flag.
     */
    public void onDeviceEvent(int userId, boolean audio, boolean video) {
        EngineLogger.log(episodeId, videoType, "onDeviceEvent", String.format("user_id:%s,audio_opened:%s,video_opened:%s", userId, audio, video));
        roomInfo.onDeviceEvent(userId, audio, video);
        roomInfo.videoSwitchChanged(userId, video);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onDeviceEvent(userId, audio, video);
                callback.onUserVideoSwitchChanged(userId, video);
            }
        });
    }

    public void onEndClass() {
        EngineLogger.log(episodeId, videoType, "onEndClass", "");
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onEndClass();
            }
        });
    }

    public void onEndQuestion(long questionId) {
        EngineLogger.log(episodeId, videoType, "onEndQuestion", "question_id:" + questionId);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onEndQuestion(questionId);
            }
        });
    }

    /**
     * Stroke erasures are not logged; only the stroke id is passed on.
     */
    public void onEraseStroke(int id) {
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onEraseStroke(id);
            }
        });
    }

    /**
     * Only the numeric code reaches listeners. The error text from the payload appears in the log
     * and nowhere else.
     */
    public void onError(int errorCode, byte[] data) {
        final String errorMsg = new String(data);
        EngineLogger.log(episodeId, videoType, "onError", String.format("error_code:%s,error_info:%s", errorCode, errorMsg));
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * The payload is logged but not parsed, and listeners are called with no arguments.
     */
    public void onExerciseEnd(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onExerciseEnd", info);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onExerciseEnd();
            }
        });
    }

    public void onExerciseStart(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onExerciseStart", info);
        TrumanZixiRoomInfo tsr = JsonUtils.fromJson(info, TrumanZixiRoomInfo.class);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onExerciseStart(tsr);
            }
        });
    }

    /**
     * The speaker lookup comes in two branches because the teacher's Speaker is kept apart from
     * the uid lookup. If no speaker matches targetUid, no filter flags change, but listeners are
     * still notified with all four values.
     */
    public void onFilterMedia(int userId, int targetUid, boolean audioFilter, boolean videoFilter) {
        EngineLogger.log(episodeId, videoType, "onFilterMedia", String.format("user_id:%s,target_user_id:%s,audio_filtered:%s,video_filtered:%s", userId, targetUid, audioFilter, videoFilter));
        Speaker speaker;
        if (targetUid == roomInfo.getTeacherId()) {
            speaker = roomInfo.getTeacherSpeaker();
        } else {
            speaker = roomInfo.getSpeakerByUid(targetUid);
        }
        if (speaker != null) {
            speaker.setAudioFiltered(audioFilter);
            speaker.setVideoFiltered(videoFilter);
        }
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onFilterMedia(userId, targetUid, audioFilter, videoFilter);
            }
        });
    }

    public void onGeneralMsgPkt(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onGeneralMsgPkt", info);
        GeneralMessage gm = JsonUtils.fromJson(info, GeneralMessage.class);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onGeneralMsgPkt(gm);
            }
        });
    }

    public void onGroupAction(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onGroupAction", info);
        GroupActionInfo groupActionInfo = JsonUtils.fromJson(info, GroupActionInfo.class);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onGroupAction(groupActionInfo);
            }
        });
    }

    public void onGroupCreate(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onGroupCreate", info);
        GroupCreateInfo groupCreateInfo = JsonUtils.fromJson(info, GroupCreateInfo.class);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onGroupCreate(groupCreateInfo);
            }
        });
    }

    public void onGroupDissolution(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onGroupDissolution", info);
        GroupDissolutionInfo groupDissolutionInfo = JsonUtils.fromJson(info, GroupDissolutionInfo.class);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onGroupDissolution(groupDissolutionInfo);
            }
        });
    }

    /**
     * Already-built objects such as this one are serialized back to JSON only so they can be
     * logged.
     */
    public void onKeynoteInfo(KeynoteInfo keynoteInfo) {
        EngineLogger.log(episodeId, videoType, "onKeynoteInfo", JsonUtils.toJson(keynoteInfo));
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onKeynoteInfo(keynoteInfo);
            }
        });
    }

    public void onKickUserPkt(byte[] data) {
        String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onKickUserPkt", info);
        KickUserMessage message = JsonUtils.fromJson(info, KickUserMessage.class);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onKickUserPkt(message);
            }
        });
    }


    /**
     * Not logged. The sign of ready picks the listener method: for example, -1 calls
     * onDataLoading, while 0 or any positive value calls onDataLoaded.
     */
    public void onMediaDataReady(long ready) {
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                if (ready < 0) {
                    callback.onDataLoading();
                } else {
                    callback.onDataLoaded();
                }
            }
        });
    }

    public void onMediaInfo(MediaInfo info) {
        EngineLogger.log(episodeId, videoType, "onMediaInfo", JsonUtils.toJson(info));
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onMediaInfo(info);
            }
        });
    }




    /**
     * Listeners receive the original byte array, not the logged text.
     */
    public void onMicApplyPause(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onMicApplyPause", info);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onMicApplyPause(data);
            }
        });
    }

    /**
     * A payload that parses to null returns before roomInfo is touched, so neither the room state
     * nor the listeners see the application.
     */
    public void onMicrophoneApplied(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onMicrophoneApplied", info);
        UserInfo userInfo = JsonUtils.fromJson(info, UserInfo.class);
        if (userInfo == null) {
            return;
        }
        roomInfo.micApplied(userInfo);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onMicApplied(userInfo);
            }
        });
    }

    /**
     * The user is parsed before the log line is built so the line can include the user id. Because
     * of the null return that follows, the line is written only when parsing succeeded.
     */
    public void onMicrophoneApproved(byte[] data, int micId, boolean hasAudio, boolean hasVideo, boolean audioEnabled, boolean videoEnabled) {
        final UserInfo userInfo = JsonUtils.fromJson(new String(data), UserInfo.class);
        final String info = String.format("mic_id:%s, user_id:%s, hasAudioPermission:%s, hasVideoPermission:%s, isAudioOpened:%s, isVideoOpened:%s",
                micId, userInfo != null ? userInfo.getId() : 0, hasAudio, hasVideo, audioEnabled, videoEnabled);
        if (userInfo == null) {
            return;
        }
        EngineLogger.log(episodeId, videoType, "onMicrophoneApproved", info);
        roomInfo.micApproved(userInfo, micId, hasAudio, hasVideo, audioEnabled, videoEnabled);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onMicApproved(userInfo, micId, hasAudio, hasVideo, audioEnabled, videoEnabled);
            }
        });
    }

    public void onMicrophoneCancelAll() {
        EngineLogger.log(episodeId, videoType, "onMicrophoneCancelAll", "");
        roomInfo.micCancelAll();
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onMicCancelAll();
            }
        });
    }

    /**
     * Listeners get the user's index in the speaking list as it was before the cancellation.
     */
    public void onMicrophoneCanceled(int userId) {
        EngineLogger.log(episodeId, videoType, "onMicrophoneCanceled", "user_id:" + userId);

        //先记录, 取消后进行回调
        final int index = roomInfo.getPositionInSpeakingUserList(userId);
        // Must come after the position lookup above. Reading the position after micCanceled would
        // no longer describe where the user sat in the list.
        roomInfo.micCanceled(userId);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onMicCanceled(index, userId);
            }
        });
    }

    public void onMicrophoneQueueClosed() {
        EngineLogger.log(episodeId, videoType, "onMicrophoneQueueClosed", "");
        roomInfo.closeMicQueue();
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onMicQueueClosed();
            }
        });
    }

    /**
     * The mic mode is stored before the queue is marked open, so the room is already in the new
     * mode when it becomes open. Only the mode is logged.
     */
    public void onMicrophoneQueueOpened(int micId, int mode) {
        EngineLogger.log(episodeId, videoType, "onMicrophoneQueueOpened", "mic_mode:" + mode);
        roomInfo.setMicMode(mode);
        roomInfo.openMicQueue();
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onMicQueueOpened();
            }
        });
    }

    /**
     * Both the total and the remaining mic time are set to the same value. For example, time 60
     * gives a timer of 60 with 60 remaining, so each set-time event starts the countdown again
     * from full.
     */
    public void onMicrophoneSetTime(int micId, int time) {
        EngineLogger.log(episodeId, videoType, "onMicrophoneSetTime", "micId:" + micId + ",time:" + time);
        roomInfo.setMicTime(time);
        roomInfo.setMicTimeRemain(time);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onMicrophoneSetTime(micId, time);
            }
        });
    }

    /**
     * The only handler here that tolerates a missing roomInfo, returning after logging.
     */
    public void onMuteMic(int userId, boolean mute) {
        EngineLogger.log(episodeId, videoType, "onMuteMic", "user_id:" + userId + ",mute:" + mute);
        if (roomInfo == null) {
            return;
        }
        // userId 0 applies the change to every current speaker. Mute true clears both audio
        // permission and the open flag; mute false sets both.
        if (userId == 0) {
            List<Speaker> speakerList = roomInfo.getSpeakingUserList();
            for (Speaker speaker : speakerList) {
                speaker.setAudioPermission(!mute);
                speaker.setAudioOpen(!mute);
            }
        } else {
            Speaker speaker = roomInfo.getSpeakerByUid(userId);
            if (speaker != null) {
                speaker.setAudioPermission(!mute);
                speaker.setAudioOpen(!mute);
            }
        }
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onMuteMic(userId, mute);
            }
        });
    }

    public void onMyAnswer(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onMyAnswer", info);
        VideoQuestionAnswer answer = GsonUtils.getGson().fromJson(info, VideoQuestionAnswer.class);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onMyAnswer(answer);
            }
        });
    }

    /**
     * Logs only slow samples, where delay is at least 200; all five values are logged in parameter
     * order.
     */
    public void onNetStatistics(int delay, int lossRate, int jitter, int uplinkLossRate, int downlinkLossRate) {
        if (delay >= 200) {
            EngineLogger.log(episodeId, videoType, "onNetStatistics", String.format("delay:%s,lost:%s,rtt:%s,sendBytes:%s,receiveBytes:%s", delay, lossRate, jitter, uplinkLossRate, downlinkLossRate));
        }
        // Scales the loss rate by 1/256 before dispatch; for example, 64 becomes 0.25 and 256
        // becomes 1.0.
        final float loss = (float) lossRate * 1.0F / 256.0F;
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onNetStatistics(delay, loss, jitter, uplinkLossRate, downlinkLossRate);
            }
        });
    }

    public void onPageTo(int pageIndex) {
        EngineLogger.log(episodeId, videoType, "onPageTo", "page_index:" + pageIndex);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onPageTo(pageIndex);
            }
        });
    }

    public void onPublishExerciseResult(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onPublishExerciseResult", info);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onPublishExerciseResult();
            }
        });
    }

    /**
     * The payload is logged but not parsed, and listeners get the start signal with no data.
     */
    public void onQAStart(byte[] data) {
        EngineLogger.log(episodeId, videoType, "onQAStart", new String(data));
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onQAStart();
            }
        });
    }

    public void onRemoveQuestion(long questionId) {
        EngineLogger.log(episodeId, videoType, "onRemoveQuestion", "question_id:" + questionId);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onRemoveQuestion(questionId);
            }
        });
    }

    /**
     * Listeners receive the raw bytes; the decoded text is used only for logging.
     */
    public void onRespondents(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onRespondents", info);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onRespondents(data);
            }
        });
    }

    /**
     * Like onAnswerSummary, this parses with Gson directly, so malformed JSON throws on the
     * calling thread.
     */
    public void onRoomEvent(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onRoomEvent", info);
        RoomEvent event = GsonUtils.getGson().fromJson(info, RoomEvent.class);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onRoomEvent(event);
            }
        });
    }

    public void onRoomExtraInfo(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onRoomExtraInfo", info);
        RoomExtraInfo extraInfo = JsonUtils.fromJson(info, RoomExtraInfo.class);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onRoomExtraInfo(extraInfo);
            }
        });
    }

    /**
     * Ignores its payload: nothing is logged or sent to listeners.
     */
    public void onUploadClientLog(byte[] data) {
    }

    public void onRoomInfo(byte[] data) {
        String info = new String(data);
        // Parsed before logging, so even the first room info log line can carry the room id when
        // the instance was built without an episode.
        RoomInfo room = JsonUtils.fromJson(info, RoomInfo.class);
        if (episodeId == 0 && room != null) {
            episodeId = room.getRoomId();
        }
        EngineLogger.log(episodeId, videoType, "onRoomInfo", info);
        // A payload that does not parse keeps the previous roomInfo and notifies no one.
        if (room == null) {
            return;
        }
        roomInfo = room;
        roomInfo.convertArrayList2COW();
        // For a live episode with no large-video user in the payload, picks the room's teacher id
        // if it is positive, otherwise the episode's teacher. For episodes that are not live, 0 is
        // kept.
        int largeUid = roomInfo.getLargeUid();
        if (episode != null && EpisodeUtils.isLiveEpisode(episode) && largeUid == 0) {
            if (roomInfo.getTeacherId() > 0) {
                roomInfo.setLargeUid(roomInfo.getTeacherId());
            } else if (episode.getTeacher() != null) {
                roomInfo.setLargeUid(episode.getTeacher().getUserId());
            }
        }
        // These flags record which roles the speaking list filled, so the roles it did not fill
        // can be reset after the loop.
        boolean teacherSet = false;
        boolean mineSet = false;
        boolean currSet = false;
        if (!CollectionUtils.isEmpty(roomInfo.getSpeakingUserList())) {
            for (Speaker speaker : roomInfo.getSpeakingUserList()) {
                // Every speaker in the list gets queue status 12 as the room info is applied.
                speaker.setMicQueueStatus(12);
                // A speaker of type 1 becomes the teacher, and its id overwrites the teacher id.
                // If several speakers match, the last one in the list wins.
                if (speaker.getType() == 1) {
                    roomInfo.setTeacherSpeaker(speaker);
                    roomInfo.setTeacherId(speaker.getId());
                    teacherSet = true;
                }
                // Matches the logged-in user's id from UserSession to find the user's own speaker
                // entry.
                if (speaker.getId() == UserSession.getInstance().getUserId()) {
                    roomInfo.setMineSpeaker(speaker);
                    mineSet = true;
                }
                // In mic mode 0 only a type 2 speaker qualifies as the current speaker. In mode 2
                // every speaker qualifies, so with three speakers the last of the three becomes
                // current.
                if ((speaker.getType() == 2 && roomInfo.getMicMode() == 0)
                        || roomInfo.getMicMode() == 2) {
                    roomInfo.setCurrSpeaker(speaker);
                    currSet = true;
                }
                // Back-dates the start time by the reported duration, so that now minus speakStart
                // equals the time already spoken. For example, a duration of 5000 ms sets the
                // start 5 seconds ago.
                speaker.setSpeakStart(System.currentTimeMillis() - speaker.getSpeakerDuration());
            }
        }
        // The teacher is not in the speaking list, so any teacher speaker that came from the
        // payload is marked as having audio and video closed.
        if (!teacherSet) {
            if (roomInfo.getTeacherSpeaker() != null) {
                roomInfo.getTeacherSpeaker().setAudioOpen(false);
                roomInfo.getTeacherSpeaker().setVideoOpen(false);
            }
        }
        // Clears the role unless the speaking list supplied it, so a value set from the payload
        // does not carry over.
        if (!mineSet) {
            roomInfo.setMineSpeaker(null);
        }
        if (!currSet) {
            roomInfo.setCurrSpeaker(null);
        }
        // Only the first mic status entry is read, giving the total timer and the remaining valid
        // time.
        if (!CollectionUtils.isEmpty(roomInfo.getMicStatusList())) {
            MicStatus micStatus = roomInfo.getMicStatusList().get(0);
            roomInfo.setMicTime(micStatus.getTimer());
            roomInfo.setMicTimeRemain(micStatus.getValid());
        }

        // 检测自己是否被禁言
        if (!CollectionUtils.isEmpty(roomInfo.getBannedUserList())) {
            // Stops at the first match. The flag is only ever set to true here, never to false.
            for (UserInfo userInfo : roomInfo.getBannedUserList()) {
                if (userInfo.getId() == UserSession.getInstance().getUserId()) {
                    roomInfo.setMineChatBanned(true);
                    break;
                }
            }
        }
        // The lambda reads the roomInfo field when it runs, so listeners get whichever room info
        // is current at that moment.
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onRoomInfo(roomInfo);
            }
        });
    }

    /**
     * Not logged. The release flag is checked before each listener, so releasing during dispatch
     * stops the remaining listeners from running.
     */
    public void onRunAsync(long userData) {
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                if (release.get()) {
                    break;
                } else {
                    callback.onRunAsync(userData);
                }
            }
        });
    }

    /**
     * The start time is stored in roomInfo before listeners run, so they can read it from there.
     */
    public void onStartClass(long startTime) {
        EngineLogger.log(episodeId, videoType, "onStartClass", "start_time:" + startTime);
        roomInfo.setStartTime(startTime);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onStartClass(startTime);
            }
        });
    }

    public void onStudentEndExercise(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onStudentEndExercise", info);
        TrumanUserInfo tsr = JsonUtils.fromJson(info, TrumanUserInfo.class);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onStudentEndExercise(tsr);
            }
        });
    }

    public void onStudyRoomInfo(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onStudyRoomInfo", info);
        TrumanZixiRoomInfo tsr = JsonUtils.fromJson(info, TrumanZixiRoomInfo.class);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onStudyRoomInfo(tsr);
            }
        });
    }

    public void onSyncMedia() {
        EngineLogger.log(episodeId, videoType, "onSyncMedia", "");
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onSyncMedia();
            }
        });
    }

    /**
     * Only the user count is forwarded; roomInfo is not changed.
     */
    public void onSyncRoomInfo(int userCount) {
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onSyncUserCount(userCount);
            }
        });
    }

    /**
     * The catch covers only the post call. Listener code runs later on the handler thread, outside
     * this try block.
     */
    public void onSyncStroke(final Stroke stroke) {
        try {
            runOnUiThread(() -> {
                for (EngineCallback callback : engineCallbackList) {
                    callback.onSyncStroke(stroke);
                }
            });
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Wraps the raw bytes in a new Message with type 2 instead of parsing them as JSON, as
     * onChatMessageReceived does.
     */
    public void onSystemMessage(byte[] data) {
        EngineLogger.log(episodeId, videoType, "onSystemMessage", new String(data));
        Message message = new Message();
        message.setMessageType(2);
        message.setContent(data);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onSystemMessage(message);
            }
        });
    }

    public void onTopMessageCanceled() {
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onTopMessageCanceled();
            }
        });
    }

    /**
     * Unlike onRespondents, this passes the decoded text to listeners rather than the bytes.
     */
    public void onUploadAudioStatsInfo(byte[] data) {
        final String info = new String(data);
        EngineLogger.log(episodeId, videoType, "onUploadAudioStatsInfo", info);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onUploadAudioStatsInfo(info);
            }
        });
    }

    /**
     * The own-ban flag changes only when uid is the logged-in user. Listeners receive only uid;
     * executioner and duration appear only in the log.
     */
    public void onUserBanned(int executioner, int uid, int banDurationMinutes) {
        EngineLogger.log(episodeId, videoType, "onUserBanned", String.format("executioner:%s,uid:%s,banDurationMinutes:%s", executioner, uid, banDurationMinutes));
        if (UserSession.isCurrentUser(uid)) {
            roomInfo.setMineChatBanned(true);
        }
        Speaker speaker = roomInfo.getSpeakerByUid(uid);
        if (speaker != null) {
            speaker.setAudioPermission(true);
        }
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onUserBanned(uid);
            }
        });
    }

    /**
     * Not logged. A payload that parses to null changes no room state and is not dispatched.
     */
    public void onUserEntered(byte[] data) {
        final UserInfo user = JsonUtils.fromJson(new String(data), UserInfo.class);
        if (user == null) {
            return;
        }
        roomInfo.userEnter(user.getId());
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onUserEntered(user.getId());
            }
        });
    }

    /**
     * Logs only when the user has a speaker entry whose type is not 2. roomInfo.userQuit and the
     * dispatch happen for every uid.
     */
    public void onUserQuitted(int uid) {
        Speaker speaker = roomInfo.getSpeakerByUid(uid);
        if (speaker != null && speaker.getType() != 2) {
            EngineLogger.log(episodeId, videoType, "onUserQuitted", "user_id:" + speaker.getId() + ",user_type:" + speaker.getType() + ",mic_id:" + speaker.getMicId());
        }
        roomInfo.userQuit(uid);
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onUserQuited(uid);
            }
        });
    }

    /**
     * The own-ban flag is cleared only for the logged-in user. liberator is logged but not
     * forwarded.
     */
    public void onUserUnBanned(int liberator, int userId) {
        EngineLogger.log(episodeId, videoType, "onUserUnBanned", String.format("liberator:%s,uid:%s", liberator, userId));
        if (UserSession.isCurrentUser(userId)) {
            roomInfo.setMineChatBanned(false);
        }
        Speaker speaker = roomInfo.getSpeakerByUid(userId);
        if (speaker != null) {
            speaker.setAudioOpen(false);
        }
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onUserUnBanned(userId);
            }
        });
    }

    /**
     * Turns a packed 24-bit BGR frame into an opaque Bitmap on the RxJava io scheduler, then
     * delivers it on the Android main thread. This path never checks the release flag or uses the
     * Handler.
     */
    public void onVideoData(int streamType, int userId, byte[] data, int width, int height, int len, int rotation) {
        Observable.just(1)
                .map(value -> {
                    int A = 0xff;
                    int R, G, B;
                    // a是白边
                    int a = (width * 3 + 3) / 4 * 4 - width * 3;
                    int r, g, b;

                    int[] colors = new int[width * height];
                    int i = 0;
                    int j = 0;

                    L:
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            // Stops as soon as fewer than three bytes are left for a pixel. Pixels
                            // not yet filled stay 0 in the int array, which is fully transparent
                            // black.
                            if (i + 2 >= data.length) {
                                break L;
                            }

                            if (j >= colors.length) {
                                break L;
                            }
                            // b,g,r每次取一个字节（& 0xFF是为了得到数据的实际值）
                            b = data[i] & 0xFF;
                            g = data[i + 1] & 0xFF;
                            r = data[i + 2] & 0xFF;
                            R = r;
                            G = g;
                            B = b;
                            // Packs alpha 0xff with the red, green and blue bytes into one ARGB
                            // int, for example 0xFF102030 for r=0x10, g=0x20, b=0x30.
                            R = (A << 24) | (R << 16) | (G << 8) | B;
                            colors[j] = R;
                            j++;

                            i += 3;
                        }
                        // Skips the row padding so the next row starts at its aligned offset.
                        i += a;
                    }

                    // ARGB_4444 keeps only 4 bits per channel. Invalid sizes such as a width of 0
                    // make createBitmap throw, which reaches the printStackTrace error handler
                    // instead of the listeners.
                    Bitmap bm = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_4444);
                    return new RotationBitmap(rotation, bm);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    for (EngineCallback callback : engineCallbackList) {
                        callback.onVideoBitmap(streamType, userId, bitmap);
                    }
                }, Throwable::printStackTrace);
    }

    public void onVideoMicEvent(boolean videoMicOpen) {
        EngineLogger.log(episodeId, videoType, "onVideoMicEvent", "video_opened:" + videoMicOpen);
        // The room's video mic state changes only in mic modes 0 and 2, but listeners are notified
        // in every mode.
        if (roomInfo.getMicMode() == 0 || roomInfo.getMicMode() == 2) {
            roomInfo.setVideoMicOpen(videoMicOpen);
            roomInfo.onVideoMicEvent(videoMicOpen);
        }
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onVideoMicEvent(videoMicOpen);
            }
        });
    }

    public void onVideoStyleEvent(int userId, int style) {
        EngineLogger.log(episodeId, videoType, "onVideoStyleEvent", "user_id:" + userId + ",style:" + style);
        //大小视频有变化  style有值
        roomInfo.setVideoStyle(style);
        // Styles 1 to 4 make userId the large-video user. Any other style falls back to the
        // teacher for a live episode, or to 0 otherwise; for example, style 0 in a live episode
        // sets the teacher id.
        if (style == 1 || style == 2 || style == 3 || style == 4) {
            roomInfo.setLargeUid(userId);
        } else {
            if (episode != null && EpisodeUtils.isLiveEpisode(episode)) {
                roomInfo.setLargeUid(roomInfo.getTeacherId());
            } else {
                roomInfo.setLargeUid(0);
            }
        }
        runOnUiThread(() -> {
            for (EngineCallback callback : engineCallbackList) {
                callback.onVideoStyleEvent(userId, style);
            }
        });
    }

    /**
     * Splits a planar YUV 4:2:0 buffer into its three planes. For example, 640x480 gives a Y plane
     * of 307200 bytes and U and V planes of 76800 bytes each, 460800 bytes in all. Listeners are
     * called synchronously on the engine thread, with no release check.
     */
    public void onVideoYuvData(int streamType, int userId, int width, int height, int limeSize, byte[] data) {
        if (data == null) {
            return;
        }
        int Y = width * height;
        int U = Y / 4;
        int V = Y / 4;
        byte[] yRawBuf = new byte[Y];
        byte[] uRawBuf = new byte[U];
        byte[] vRawBuf = new byte[V];

        // The copies assume the buffer holds at least one and a half times width*height bytes. A
        // shorter buffer makes arraycopy throw before any listener runs.
        System.arraycopy(data, 0, yRawBuf, 0, Y);
        System.arraycopy(data, Y, uRawBuf, 0, U);
        System.arraycopy(data, Y + U, vRawBuf, 0, V);

        final VideoFrames.YuvFrame yuvFrame = new VideoFrames.YuvFrame(width, height, limeSize, yRawBuf, uRawBuf, vRawBuf);
        for (EngineCallback callback : engineCallbackList) {
            callback.onVideoYUV(streamType, userId, yuvFrame);
        }
    }

    /**
     * Only sets the flag. Listeners stay registered, and the two video-frame handlers keep
     * delivering.
     */
    public void release() {
        this.release.set(true);
    }

    /**
     * Removal uses equals. A dispatch already in progress keeps its snapshot and may still call
     * the removed listener.
     */
    public void removeCallback(EngineCallback engineCallback) {
        engineCallbackList.remove(engineCallback);
    }

}
