/*
 * Declares the events a live-room engine reports, one method each. They cover the class and
 * connection flow, chat and bans, the mic queue, in-class questions, lotteries, groups, study and
 * practice rooms, strokes and pages, and video frames and network figures. Every method is a
 * default with an empty body, so an implementation compiles with only the overrides it needs, and
 * any event it does not override has no effect. Structured events arrive as the data classes of
 * the video data package; a few come as byte arrays that the interface passes through without
 * decoding.
 */
package com.vallenix.android.module.video.engine;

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
import com.vallenix.android.module.video.data.RoomEvent;
import com.vallenix.android.module.video.data.RoomExtraInfo;
import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.RotationBitmap;
import com.vallenix.android.module.video.data.Stroke;
import com.vallenix.android.module.video.data.TrumanShuaTiRoomInfo;
import com.vallenix.android.module.video.data.TrumanUserInfo;
import com.vallenix.android.module.video.data.TrumanZixiRoomInfo;
import com.vallenix.android.module.video.data.UserInfo;
import com.vallenix.android.module.video.data.VideoQuestion;
import com.vallenix.android.module.video.data.VideoQuestionAnswer;
import com.vallenix.android.module.video.data.VideoQuestionSummary;

import unnamed.VideoFrames;

/**
 * Hears the events of a live-room engine, as Callback hands them on (on the main thread, except
 * the YUV frames). A listener overrides the events it needs.
 */
public interface EngineCallback {

    default void onActivityEnd(LotteryBrief brief) {
    }

    default void onActivityStart(LotteryBrief brief) {
    }

    default void onAddQuestion(VideoQuestion question) {
    }

    default void onAimedShuaTiRoomInfo(TrumanShuaTiRoomInfo info) {
    }

    default void onAllUserBanned() {
    }

    default void onAllUserUnBanned() {
    }

    default void onAnswerSummary(VideoQuestionSummary summary) {
    }

    default void onBizAttrAction(BizAttr bizAttr) {
    }

    default void onChatMessagedReceived(Message message) {
    }

    default void onConnected() {
    }

    default void onDataLoaded() {
    }

    default void onDataLoading() {
    }

    default void onDeviceEvent(int userId, boolean audio, boolean video) {
    }

    default void onEndClass() {
    }

    default void onEndQuestion(long questionId) {
    }

    default void onEraseStroke(int id) {
    }

    default void onError(int errorCode) {
    }

    default void onExerciseEnd() {
    }

    default void onExerciseStart(TrumanZixiRoomInfo info) {
    }

    default void onFilterMedia(int userId, int targetUid, boolean audioFilter, boolean videoFilter) {
    }

    default void onGeneralMsgPkt(GeneralMessage message) {
    }

    /**
     * A listener keeping GroupInfo member lists uses info.group_id to find the group and
     * info.action to add or remove info.target_user.
     */
    default void onGroupAction(GroupActionInfo info) {
    }

    default void onGroupCreate(GroupCreateInfo info) {
    }

    default void onGroupDissolution(GroupDissolutionInfo info) {
    }

    default void onKeynoteInfo(KeynoteInfo info) {
    }

    default void onKickUserPkt(KickUserMessage message) {
    }

    default void onMediaInfo(MediaInfo info) {
    }

    default void onMicApplied(UserInfo userInfo) {
    }

    /**
     * The bytes are passed on undecoded; ScrambleMicHelper.onApplyPause takes the same array.
     */
    default void onMicApplyPause(byte[] data) {
    }

    /**
     * The arguments match Speaker's micId, audioPermission, videoPermission, audioOpen and
     * videoOpen. A listener can build new Speaker(userInfo) and set them, or pass them unchanged
     * to ScrambleMicHelper.onApproved, which has the same parameter list.
     */
    default void onMicApproved(UserInfo userInfo, int micId, boolean audioPermission, boolean videoPermission, boolean audioOpen, boolean videoOpen) {
    }

    default void onMicCancelAll() {
    }

    default void onMicCanceled(int index, int userId) {
    }

    /**
     * Together with onMicQueueOpened this mirrors ScrambleMicHelper's onQueueClosed and
     * onQueueOpened, so a listener can forward both without conversion.
     */
    default void onMicQueueClosed() {
    }

    default void onMicQueueOpened() {
    }

    default void onMicrophoneSetTime(int micId, int time) {
    }

    default void onMuteMic(int userId, boolean mute) {
    }

    default void onMyAnswer(VideoQuestionAnswer answer) {
    }

    default void onNetStatistics(int delay, float loss, int jitter, int uplinkLossRate, int downlinkLossRate) {
    }

    default void onPageTo(int pageIndex) {
    }

    default void onPublishExerciseResult() {
    }

    default void onQAStart() {
    }

    default void onRemoveQuestion(long questionId) {
    }

    /**
     * Like onMicApplyPause, hands over raw bytes with no decoding.
     */
    default void onRespondents(byte[] data) {
    }

    default void onRoomEvent(RoomEvent event) {
    }

    default void onRoomExtraInfo(RoomExtraInfo info) {
    }

    default void onRoomInfo(RoomInfo roomInfo) {
    }

    default void onRunAsync(long userData) {
    }

    default void onStartClass(long startTime) {
    }

    default void onStudentEndExercise(TrumanUserInfo info) {
    }

    default void onStudyRoomInfo(TrumanZixiRoomInfo info) {
    }

    default void onSyncMedia() {
    }

    default void onSyncStroke(Stroke stroke) {
    }

    default void onSyncUserCount(int userCount) {
    }

    default void onSystemMessage(Message message) {
    }

    default void onTopMessageCanceled() {
    }

    default void onUploadAudioStatsInfo(String info) {
    }

    default void onUserBanned(int userId) {
    }

    default void onUserEntered(int userId) {
    }

    default void onUserQuited(int userId) {
    }

    default void onUserUnBanned(int userId) {
    }

    default void onUserVideoSwitchChanged(int userId, boolean videoOpen) {
    }

    /**
     * Arrives on the main thread, so the bitmap can go to a view directly after turning it by
     * bitmap.rotation degrees.
     */
    default void onVideoBitmap(int streamType, int userId, RotationBitmap bitmap) {
    }

    default void onVideoMicEvent(boolean videoMicOpen) {
    }

    default void onVideoStyleEvent(int userId, int style) {
    }

    /**
     * The one event not on the main thread, so an override must not touch views here and should
     * post any UI work to the main thread. ScrambleMicHelper.onVideoYuv takes the same three
     * arguments.
     */
    default void onVideoYUV(int streamType, int userId, VideoFrames.YuvFrame frame) {
    }
}
