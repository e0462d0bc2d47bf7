package com.vallenix.android.module.video.refact.webrtc.scramblemic;

import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.UserInfo;

import unnamed.VideoFrames;

/**
 * The scramble-mic mode of a live room (students race for the mic): it hears the room's mic
 * events and shows the student who holds the mic.
 */
public interface ScrambleMicHelper {

    void onRoomInfo(RoomInfo roomInfo);

    void onApplyPause(byte[] data);

    void onApproved(UserInfo userInfo, int micId, boolean audioPermission, boolean videoPermission,
                    boolean audioOpen, boolean videoOpen);

    void onQueueClosed();

    void onQueueOpened();

    void refresh();

    void onVideoYuv(int streamType, int userId, VideoFrames.YuvFrame frame);
}
