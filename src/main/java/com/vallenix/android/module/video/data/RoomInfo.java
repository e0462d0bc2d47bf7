/*
 * Holds the state of one live video classroom: timing, message and stroke cursors, chat bans, the
 * microphone queue, the speakers on the platform, the large-video layout, the current question and
 * business attributes. Mic events such as micApplied, micApproved, micCanceled and closeMicQueue
 * change speakingUserList and keep the cached teacherSpeaker, mineSpeaker and currSpeaker
 * references in step with it. getSpeakerMicStatus combines micMode, the queue flag and a speaker's
 * permissions into one status code. The object travels as a Parcelable, and its Parcel constructor
 * must read fields in exactly the order writeToParcel writes them.
 */
package com.vallenix.android.module.video.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CollectionUtils;
import unnamed.StringUtils;
import unnamed.UserManager;

public class RoomInfo extends BaseData implements Parcelable {
    /**
     * These are the micMode values. isMicOpen treats the two positive modes as open on their own,
     * while MIC_MODE_ORDER_MIC also needs isMicrophoneQueueOpen.
     */
    public static final int MIC_MODE_CLOSE = -1;
    public static final int MIC_MODE_ORDER_MIC = 0;
    public static final int MIC_MODE_FREE_MIC = 1;
    public static final int MIC_MODE_SCRAMBLE_MIC = 2;

    /**
     * 视频最大呈现数
     */
    public static final int VIDEO_STUDENT_COUNT_MAX = 3;

    /**
     * These are the videoStyle values. closeMicQueue checks VIDEO_STYLE_STUDENT_ON_LARGE_VIDEO to
     * decide whether a student must give up the large video.
     */
    public static final int VIDEO_STYLE_LARGE_VIDEO_CLOSE = 0;

    public static final int VIDEO_STYLE_TEACHER_ON_LARGE_VIDEO = 1;
    public static final int VIDEO_STYLE_STUDENT_ON_LARGE_VIDEO = 2;
    public static final int VIDEO_STYLE_TEACHER_ON_SCREEN_SHARE = 3;
    public static final int VIDEO_STYLE_STUDENT_INTERACTIVE_SCREEN_BIG_VIDEO = 4;

    public static final int VIDEO_POSITION_TEACHER = 20;

    // 房间ID（视频直播间编号）
    public int room_id;
    // 开始时间
    public long startTime;
    // 结束时间
    public long endTime;
    // 总时长
    public int startDuration;
    // 直播间的人数
    public int userCount;
    // 最新画笔
    public long latestStrokeId;
    // 最新消息
    public long latestMessageId;
    // 最新上方消息
    public long latestTopMessageId;
    // 禁言状态
    public boolean banAllMessage = false;
    // 已经禁言的列表
    public List<UserInfo> bannedUserList = new CopyOnWriteArrayList<>();
    // 麦序状态，关闭/打开
    public boolean isMicrophoneQueueOpen = false;
    // 麦序模式
    public int micMode = MIC_MODE_CLOSE;
    // 所有发言人的列表
    public List<Speaker> speakingUserList = new CopyOnWriteArrayList<>();
    // 每位用户的麦序状态
    public List<MicStatus> micStatusList;
    // 抢麦的暂停状态
    public boolean micApplyPause;
    // 视频麦序开关状态
    public boolean isVideoMicOpen = false;
    // 屏幕显示模式
    public int videoStyle;
    // 大视频的uid
    public int largeUid;
    // 答题
    public VideoQuestion question;
    // 业务属性
    public List<BizAttr> bizAttrs;
    // 当前发言人的ID（当前课堂上的发言人）
    public int currUid;
    // 老师的用户ID
    public int teacherId;
    // 老师
    public Speaker teacherSpeaker;
    // 当前用户的发言人
    public Speaker mineSpeaker;
    // 当前课上的发言人
    public Speaker currSpeaker;
    //麦上时间
    public int micTime;
    //剩余的麦上时间
    public int micTimeRemain;
    //分组信息
    public HashMap<Integer, GroupInfo> groupInfoMap;

    //当前用户是否被禁言
    public boolean isMineChatBanned =false;

    //答题汇总
    public VideoQuestionSummary questionSummary;

    /**
     * Holds the option indices chosen by the current user. The Parcel constructor always replaces
     * it with a fresh list, so it is non-null after unparcelling.
     */
    public List<Integer> myAnswer;

    /**
     * Leaves the field initializers in force: the speaker and ban lists start as empty
     * CopyOnWriteArrayLists and micMode starts at MIC_MODE_CLOSE.
     */
    public RoomInfo() {
    }

    /**
     * Parcel data carries no field names, so each read here must mirror writeToParcel step by
     * step, and a new field must be added at the same position in both. The typed-list reads
     * produce plain ArrayLists, so call convertArrayList2COW before anything removes speakers
     * while iterating.
     */
    public RoomInfo(Parcel source) {
        room_id = source.readInt();
        startTime = source.readLong();
        endTime = source.readLong();
        startDuration = source.readInt();
        userCount = source.readInt();
        latestStrokeId = source.readLong();
        latestMessageId = source.readLong();
        latestTopMessageId = source.readLong();
        // Booleans travel as one byte each: any nonzero byte reads back as true.
        banAllMessage = source.readByte() != 0;
        bannedUserList = source.createTypedArrayList(UserInfo.CREATOR);
        isMicrophoneQueueOpen = source.readByte() != 0;
        micMode = source.readInt();
        speakingUserList = source.createTypedArrayList(Speaker.CREATOR);
        // readList appends into an existing list, so an empty list is created first; bizAttrs and
        // myAnswer follow the same pattern.
        micStatusList = new ArrayList<MicStatus>();
        source.readList(micStatusList, MicStatus.class.getClassLoader());
        micApplyPause = source.readByte() != 0;
        isVideoMicOpen = source.readByte() != 0;
        videoStyle = source.readInt();
        largeUid = source.readInt();
        question = source.readParcelable(VideoQuestion.class.getClassLoader());
        bizAttrs = new ArrayList<BizAttr>();
        source.readList(bizAttrs, BizAttr.class.getClassLoader());
        currUid = source.readInt();
        teacherId = source.readInt();
        teacherSpeaker = source.readParcelable(Speaker.class.getClassLoader());
        mineSpeaker = source.readParcelable(Speaker.class.getClassLoader());
        currSpeaker = source.readParcelable(Speaker.class.getClassLoader());
        micTime = source.readInt();
        micTimeRemain = source.readInt();
        // The group map comes back through Java serialization, so the map and everything it holds
        // must be Serializable.
        groupInfoMap = (HashMap<Integer, GroupInfo>) source.readSerializable();
        isMineChatBanned = source.readByte()==0 ? false: true;
        questionSummary = source.readParcelable(VideoQuestionSummary.class.getClassLoader());
        myAnswer = new ArrayList<>();
        source.readList(myAnswer,Integer.class.getClassLoader());
    }

    public int getStartDuration() {
        return startDuration;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public Speaker getTeacherSpeaker() {
        return teacherSpeaker;
    }

    public void setTeacherSpeaker(Speaker teacherSpeaker) {
        this.teacherSpeaker = teacherSpeaker;
    }

    /**
     * Looks the current user up in speakingUserList by account id rather than returning the
     * mineSpeaker field. It yields null whenever the user is not in the list, whatever
     * setMineSpeaker stored.
     */
    public Speaker getMineSpeaker() {
        return getSpeakerByUid(UserManager.getInstance().getUserId());
    }

    public void setMineSpeaker(Speaker mineSpeaker) {
        this.mineSpeaker = mineSpeaker;
    }

    /**
     * Copies both lists into CopyOnWriteArrayLists. This is needed after unparcelling, where they
     * arrive as ArrayLists, before closeMicQueue removes entries inside its for-each loop.
     */
    public void convertArrayList2COW() {
        this.bannedUserList = new CopyOnWriteArrayList<UserInfo>(bannedUserList);
        this.speakingUserList = new CopyOnWriteArrayList<Speaker>(speakingUserList);
    }

    @Deprecated
    public void userEnter(int uid) {
        userCount++;
    }

    @Deprecated
    public void userQuit(int uid) {
        // Clamps the count at zero so an extra quit cannot drive it negative, then drops the
        // user's speaker entry if there is one.
        userCount--;
        if (userCount < 0) {
            userCount = 0;
        }
        if (isInSpeakingUserList(uid)) {
            removeSpeaker(uid);
        }
    }

    /**
     * Ignores a uid already present, so this path adds at most one entry per uid. A new teacher
     * entry becomes teacherSpeaker, and a new entry for the logged-in user becomes mineSpeaker.
     * The teacher check runs first, so a teacher who is also the current user never sets
     * mineSpeaker here.
     */
    private void addSpeaker(Speaker speaker) {
        if (!isInSpeakingUserList(speaker.getId())) {
            speakingUserList.add(speaker);
            if (speaker.getId() == teacherId) {
                teacherSpeaker = speaker;
            } else if (speaker.getId() == UserManager.getInstance().getUserId()) {
                mineSpeaker = speaker;
            }
        }
    }

    private boolean isInSpeakingUserList(int uid) {
        if (CollectionUtils.isEmpty(speakingUserList)) return false;
        for (Speaker speaker : speakingUserList) {
            if (speaker.getId() == uid) return true;
        }
        return false;
    }

    /**
     * Scans linearly and returns the first index whose id matches, or -1 when none does.
     */
    public int getPositionInSpeakingUserList(int uid) {
        for (int i = 0; i < speakingUserList.size(); i++) {
            if (speakingUserList.get(i).getId() == uid) return i;
        }
        return -1;
    }

    /**
     * Finds the first entry with the uid and removes it by object. It clears mineSpeaker and
     * currSpeaker when they share that uid, and leaves teacherSpeaker untouched. An absent uid
     * changes nothing.
     */
    private void removeSpeaker(int uid) {
        if (CollectionUtils.isEmpty(speakingUserList)) return;

        Speaker target = null;
        for (Speaker speaker : speakingUserList) {
            if (speaker.getId() == uid) {
                target = speaker;
                break;
            }
        }

        if (target != null) {
            speakingUserList.remove(target);
            if (mineSpeaker != null && mineSpeaker.getId() == uid) {
                mineSpeaker = null;
            }
            if (currSpeaker != null && currSpeaker.getId() == uid) {
                currSpeaker = null;
            }
        }
    }

    /**
     * Uses the cached mineSpeaker field, not getMineSpeaker, so the result follows whatever
     * addSpeaker, removeSpeaker or setMineSpeaker last stored.
     */
    public int getMineMicStatus() {
        return getSpeakerMicStatus(mineSpeaker);
    }

    /**
     * 麦未开启时返回1；无音频权限时返回2；
     * 自由麦下按音频开关返回21/20；抢麦返回0；其余按发言人的麦序状态。
     */
    public int getSpeakerMicStatus(Speaker speaker) {

        // Example: with micMode MIC_MODE_ORDER_MIC and the queue closed, this returns 1 before any
        // speaker is looked at. A positive mode passes this check even when the queue flag is
        // false.
        if (!isMicOpen()) {
            return 1;
        }

        // In free mic, no speaker gives 0 and no audio permission gives 2. Otherwise the result is
        // 21 with audio on and 20 with audio off.
        if (micMode == MIC_MODE_FREE_MIC) {
            if (speaker == null) {
                return 0;
            } else if (!speaker.hasAudioPermission()) {
                return 2;
            } else if (speaker.isAudioOpen()) {
                return 21;
            }
            return 20;
        } else if(micMode == MIC_MODE_SCRAMBLE_MIC) {
            return 0;
        }
        // 自由麦和抢麦不存在麦序
        else {
            // Every other mode that passed isMicOpen, including order mic, ends here. A missing
            // speaker gives 10 and no audio permission gives 2. Otherwise the speaker's own queue
            // status is returned, for example 11 after micApplied or 12 after micApproved.
            if (speaker == null) {
                return 10;
            } else if (!speaker.hasAudioPermission()) {
                return 2;
            }
            return speaker.getMicQueueStatus();
        }
    }

    /**
     * Marks the queue closed and then changes the speaker state.
     */
    public void closeMicQueue() {
        isMicrophoneQueueOpen = false;

        // Removing inside the for-each relies on speakingUserList being a CopyOnWriteArrayList,
        // whose iterator walks a snapshot. Unparcelled lists must first go through
        // convertArrayList2COW, or this loop fails.
        for (Speaker speaker : speakingUserList) {
            if (speaker.getType() == 2) {
                speakingUserList.remove(speaker);
            }
        }

        // Both caches are cleared whatever their type, even when the speaker they pointed at was
        // not type 2 and is still in the list.
        mineSpeaker = null;
        currSpeaker = null;

        // Only the student-on-large-video style resets largeUid to 0, and only when a non-teacher
        // holds it; every other style keeps largeUid.
        if (videoStyle == VIDEO_STYLE_STUDENT_ON_LARGE_VIDEO && !isTeacher(
                largeUid)) {
            largeUid = 0;
        }
    }

    public void micCanceled(int studentId) {
        // Frees the large video first if this student held it. The removal that follows also
        // clears mineSpeaker or currSpeaker if either pointed at the student.
        if (largeUid == studentId) {
            largeUid = 0;
        }
        removeSpeaker(studentId);
    }

    public void micCancelAll() {
        // Empties the whole list, including any teacher entry. teacherSpeaker itself is kept, so
        // teacher device changes still land through onDeviceEvent.
        speakingUserList.clear();
        mineSpeaker = null;
        currSpeaker = null;
    }

    /**
     * 申请上讲台
     */
    public void micApplied(UserInfo studentInfo) {
        // Reuses an existing entry, so a repeated application only resets its status to 11 and
        // keeps its list position.
        Speaker speaker = getSpeakerByUid(studentInfo.getId());
        if (speaker == null) {
            speaker= new Speaker(studentInfo);
            addSpeaker(speaker);
        }
        speaker.setMicQueueStatus(11);
    }

    /**
     * 已上讲台
     * 带参数的申请方式
     */
    public void micApproved(UserInfo studentInfo,int micId,boolean audioPermission,boolean videoPermission,boolean audioOpen,boolean videoOpen) {
        Speaker speaker = getSpeakerByUid(studentInfo.getId());
        // A newly built Speaker is not added to the list here; micApproved(Speaker) adds it after
        // micId and the permission and device flags are set.
        if (speaker == null) {
            speaker = new Speaker(studentInfo);
        }
        speaker.setMicId(micId);
        speaker.setAudioPermission(audioPermission);
        speaker.setVideoPermission(videoPermission);
        speaker.setAudioOpen(audioOpen);
        speaker.setVideoOpen(videoOpen);
        micApproved(speaker);
    }

    /**
     * 直接传递一个生成好的Speaker
     */
    public void micApproved(Speaker speaker) {
        // Removing and re-adding moves an approved speaker to the end of the list. It also lets
        // addSpeaker point teacherSpeaker or mineSpeaker at this object.
        if (isInSpeakingUserList(speaker.getId())) {
            removeSpeaker(speaker.getId());
        }
        addSpeaker(speaker);
        speaker.setMicQueueStatus(12);
        // Backdates the start by the time already spoken. With now at 100000 and a duration of
        // 30000, the start becomes 70000, so elapsed time resumes at 30000 instead of restarting
        // from zero.
        speaker.setSpeakStart(System.currentTimeMillis() - speaker.getSpeakerDuration());

        // Only order mic and scramble mic track a current speaker, and the teacher never becomes
        // currSpeaker.
        if (micMode == MIC_MODE_ORDER_MIC || micMode == MIC_MODE_SCRAMBLE_MIC) {
            if (speaker.getId() != teacherId) {
                currSpeaker = speaker;
            }
        }
    }

    public boolean isSelfSpeaker() {
        // Reads the raw field, so unlike getCurrSpeaker a type 15 speaker in scramble mode still
        // counts here.
        return currSpeaker!=null && currSpeaker.getId() == UserManager.getInstance().getUserId();
    }

    public void onVideoMicEvent(boolean isOpen) {
        this.isVideoMicOpen = isOpen;

        // Opening only sets the flag. Closing also switches video off for every type 2 speaker and
        // leaves other speakers as they are.
        if (isVideoMicOpen) return;

        for (Speaker speaker : speakingUserList) {
            if (speaker.getType() == 2) {
                speaker.setVideoOpen(false);
            }
        }
    }


    public void onDeviceEvent(int id, boolean audioOpen, boolean videoOpen) {
        // Teacher updates go straight to teacherSpeaker, which is the same object as the teacher's
        // list entry when addSpeaker stored it. Other uids change only an existing list entry and
        // are otherwise ignored.
        if (isTeacher(id)) {
            teacherSpeaker.setAudioOpen(audioOpen);
            teacherSpeaker.setVideoOpen(videoOpen);
        } else {
            Speaker speaker = getSpeakerByUid(id);
            if (speaker != null) {
                speaker.setAudioOpen(audioOpen);
                speaker.setVideoOpen(videoOpen);
            }
        }
    }

    public boolean isClassStart() {
        // A startTime of 0 or less means the class has not begun.
        return startTime > 0;
    }

    public long getRoomId() {
        return room_id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public long getLatestStrokeId() {
        return latestStrokeId;
    }

    public long getLatestMessageId() {
        return latestMessageId;
    }

    public long getLatestTopMessageId() {
        return latestTopMessageId;
    }

    public boolean isBanAllMessage() {
        return banAllMessage;
    }

    public void setBanAllMessage(boolean banAllMessage) {
        this.banAllMessage = banAllMessage;
    }

    public List<UserInfo> getBannedUserList() {
        return bannedUserList;
    }

    public boolean isMicrophoneQueueOpen() {
        return isMicrophoneQueueOpen;
    }

    public void openMicQueue() {
        isMicrophoneQueueOpen = true;
    }

    public int getMicMode() {
        return micMode;
    }

    public boolean isMicOpen() {
        // MIC_MODE_FREE_MIC (1) and MIC_MODE_SCRAMBLE_MIC (2) count as open on their own.
        // MIC_MODE_ORDER_MIC (0) and MIC_MODE_CLOSE (-1) depend on isMicrophoneQueueOpen.
        return isMicrophoneQueueOpen || micMode > 0;
    }

    public void setMicMode(int micMode) {
        this.micMode = micMode;
    }

    public List<Speaker> getSpeakingUserList() {
        return speakingUserList;
    }

    public int getSpeakingUserListSize() {
        // Treats a null list as empty; getSpeakerByIndex and getVideoSpeakerCount take their
        // bounds from this.
        if (speakingUserList == null) {
            return 0;
        }

        return speakingUserList.size();
    }

    /**
     * 获取位置上的speaker。
     */
    public Speaker getSpeakerByIndex(int position) {
        // Out-of-range positions, including negative ones, return null instead of throwing.
        if (position >= 0 && position < getSpeakingUserListSize()) {
            return speakingUserList.get(position);
        }
        return null;
    }

    public Speaker getSpeakerByUid(int uid) {
        // Returns the first entry matching by id, or null when the list is empty or does not hold
        // the uid.
        if (CollectionUtils.isEmpty(speakingUserList)) {
            return null;
        }

        for (Speaker speaker : speakingUserList) {
            if (speaker.getId() == uid) {
                return speaker;
            }
        }
        return null;
    }


    public int getVideoStyle() {
        return videoStyle;
    }

    public void setVideoStyle(int videoStyle) {
        this.videoStyle = videoStyle;
    }

    public void setLargeUid(int largeUid) {
        this.largeUid = largeUid;
    }

    public void videoSwitchChanged(int uid, boolean videoSwitch) {
        // For a non-teacher, only the first matching list entry is updated; the teacher is updated
        // through teacherSpeaker.
        if (!isTeacher(uid)) {
            for (Speaker speaker : speakingUserList) {
                if (speaker.getId() == uid) {
                    speaker.setVideoOpen(videoSwitch);
                    return;
                }
            }
        } else {
            teacherSpeaker.setVideoOpen(videoSwitch);
        }
    }

    public Speaker getCurrSpeaker() {
        // In scramble mode, a current speaker of type 15 is hidden and null is returned; the field
        // itself stays set.
        if (micMode == MIC_MODE_SCRAMBLE_MIC
                && (null != currSpeaker
                && currSpeaker.getType() == 15)) {
            return null;
        }
        return currSpeaker;
    }

    public void setCurrSpeaker(Speaker currSpeaker) {
        this.currSpeaker = currSpeaker;
    }

    public boolean isCurrentSpeakVideoOpen() {
        // True only when the queue flag is on and there is a current speaker, not of type 15,
        // whose video is on. It reads the field directly, not through getCurrSpeaker.
        return isMicrophoneQueueOpen
                && currSpeaker != null
                && currSpeaker.isVideoOpen()
                && currSpeaker.getType() != 15;
    }

    public boolean isTeacher(int uid) {
        return teacherId == uid;
    }

    /**
     * 判断老师是否在大视频上
     */
    public boolean isTeacherInBigVideo() {
        // Also true while largeUid and teacherId are both still 0.
        return largeUid == teacherId;
    }

    public boolean isTeacherVideoOpened() {
        return teacherSpeaker!=null && teacherSpeaker.isVideoOpen();
    }

    public boolean isTeacherAudioOpened() {
        return teacherSpeaker!=null && teacherSpeaker.isAudioOpen();
    }

    public int getLargeUid() {
        return largeUid;
    }

    public List<BizAttr> getBizAttrs() {
        return bizAttrs;
    }

    /**
     * 根据key值查询business列表的指定属性
     */
    public BizAttr getBizAttr(String key) {
        // Returns the first attribute whose key matches, or null for an empty list or no match.
        if (CollectionUtils.isEmpty(bizAttrs)) {
            return null;
        }

        for (BizAttr attr : bizAttrs) {
            if (StringUtils.equals(attr.getKey(), key)) {
                return attr;
            }
        }
        return null;
    }

    public VideoQuestion getQuestion() {
        return question;
    }

    public void setQuestion(VideoQuestion question) {
        this.question = question;
    }

    public boolean isVideoMicOpen() {
        return isVideoMicOpen;
    }

    public void setVideoMicOpen(boolean videoMicOpen) {
        isVideoMicOpen = videoMicOpen;
    }

    public int getVideoSpeakerCount() {
        // Counts only the first VIDEO_STUDENT_COUNT_MAX entries. With five speakers whose video is
        // on at positions 0, 2 and 4, only 0 and 2 fall inside the first three, so the result is
        // 2.
        int videoSpeakerCount = Math.min(VIDEO_STUDENT_COUNT_MAX,
                getSpeakingUserListSize());
        int cnt = 0;
        for (int i = 0; i < videoSpeakerCount; i++) {
            Speaker speaker = speakingUserList.get(i);
            if (speaker.isVideoOpen()) {
                cnt++;
            }
        }
        return cnt;
    }

    public void setCurrUid(int currUid) {
        this.currUid = currUid;
    }

    public boolean isMicApplyPause() {
        return micApplyPause;
    }

    public List<MicStatus> getMicStatusList() {
        return micStatusList;
    }

    public int getMicTime() {
        return micTime;
    }

    public void setMicTime(int micTime) {
        this.micTime = micTime;
    }

    public HashMap<Integer, GroupInfo> getGroupInfoMap() {
        return groupInfoMap;
    }

    public void setGroupInfoMap(HashMap<Integer, GroupInfo> groupInfoMap) {
        this.groupInfoMap = groupInfoMap;
    }

    public boolean isMineChatBanned() {
        return isMineChatBanned;
    }

    public void setMineChatBanned(boolean mineChatBanned) {
        isMineChatBanned = mineChatBanned;
    }

    public int getMicTimeRemain() {
        return micTimeRemain;
    }

    public void setMicTimeRemain(int micTimeRemain) {
        this.micTimeRemain = micTimeRemain;
    }

    public VideoQuestionSummary getQuestionSummary() {
        return questionSummary;
    }

    public void setQuestionSummary(VideoQuestionSummary questionSummary) {
        this.questionSummary = questionSummary;
    }

    public List<Integer> getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(List<Integer> myAnswer) {
        this.myAnswer = myAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format the Parcel constructor reads back. Booleans go
        // as single bytes, lists as typed or generic lists, and the group map through
        // serialization.
        dest.writeInt(this.room_id);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.startDuration);
        dest.writeInt(this.userCount);
        dest.writeLong(this.latestStrokeId);
        dest.writeLong(this.latestMessageId);
        dest.writeLong(this.latestTopMessageId);
        dest.writeByte(this.banAllMessage ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.bannedUserList);
        dest.writeByte(this.isMicrophoneQueueOpen ? (byte) 1 : (byte) 0);
        dest.writeInt(this.micMode);
        dest.writeTypedList(this.speakingUserList);
        dest.writeList(this.micStatusList);
        dest.writeByte(this.micApplyPause ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVideoMicOpen ? (byte) 1 : (byte) 0);
        dest.writeInt(this.videoStyle);
        dest.writeInt(this.largeUid);
        dest.writeParcelable(this.question, flags);
        dest.writeList(this.bizAttrs);
        dest.writeInt(this.currUid);
        dest.writeInt(this.teacherId);
        dest.writeParcelable(this.teacherSpeaker, flags);
        dest.writeParcelable(this.mineSpeaker, flags);
        dest.writeParcelable(this.currSpeaker, flags);
        dest.writeInt(this.micTime);
        dest.writeInt(this.micTimeRemain);
        dest.writeSerializable(this.groupInfoMap);
        dest.writeByte(this.isMineChatBanned ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.questionSummary, flags);
        dest.writeList(this.myAnswer);
    }

    /**
     * Lets Parcel rebuild RoomInfo objects through the Parcel constructor.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel source) {
            return new RoomInfo(source);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };
}
