/*
 * Robolectric tests feed Callback raw engine payloads and check both the RoomInfo it keeps and the
 * events its listeners receive. setUp logs in user 7, builds a live episode with teacher 3, and
 * creates the Callback with a main-looper Handler. It then registers, through a Live, a listener
 * that writes each event to heard as a short string. Events reach heard only after the main looper
 * is idled, while room state is read straight from callback.getRoomInfo().
 */
package com.vallenix.android.module.video.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.RotationBitmap;
import com.vallenix.android.module.video.data.Speaker;
import com.vallenix.android.module.video.data.UserInfo;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's events as the live-room engine delivers them (JSON bytes on its own thread): the
 * room state follows them and the listeners hear them on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackTest {

    private Callback callback;
    /**
     * Holds events in arrival order, so a test can find an event by its index.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // The logged-in id 7 is what makes user 7 count as "mine" for the speaker and the ban.
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson("{\"id\":7}", User.class));
        Episode episode = new Gson().fromJson("{\"id\":90,\"live\":true,\"teacher\":{\"userId\":3,\"name\":\"王老师\"}}",
                Episode.class);
        callback = new Callback(new Handler(Looper.getMainLooper()), Callback.VIDEO_TYPE_LIVE, episode);
        // Live passes the listener on to the callback; the Live itself is not kept.
        new Live(callback).addEngineCallback(new EngineCallback() {
            @Override
            public void onRoomInfo(RoomInfo roomInfo) {
                heard.add("room " + roomInfo.getUserCount());
            }

            @Override
            public void onMicApproved(UserInfo userInfo, int micId, boolean audioPermission, boolean videoPermission,
                                      boolean audioOpen, boolean videoOpen) {
                heard.add("approved " + userInfo.getId());
            }

            @Override
            public void onVideoBitmap(int streamType, int userId, RotationBitmap bitmap) {
                heard.add("bitmap " + bitmap.bitmap.getWidth() + "x" + bitmap.bitmap.getHeight()
                        + " " + Integer.toHexString(bitmap.bitmap.getPixel(0, 0)));
            }
        });
    }

    @Test
    public void roomInfoSetsTheSpeakersAndTheUsersBan() {
        callback.onRoomInfo(("{\"room_id\":501,\"userCount\":40,\"micMode\":0,\"isMicrophoneQueueOpen\":true,"
                + "\"speakingUserList\":[{\"id\":3,\"type\":1},{\"id\":7,\"type\":2,\"audioPermission\":true,\"speakerDuration\":30000}],"
                + "\"micStatusList\":[{\"timer\":60,\"valid\":42}],\"bannedUserList\":[{\"id\":7}]}").getBytes());
        // Events are posted to the main looper, so nothing is heard until it is idled.
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("room 40", heard.get(0));

        RoomInfo room = callback.getRoomInfo();
        assertEquals(3, room.getTeacherId());
        assertEquals(3, room.getLargeUid());
        // User 7, type 2 in the speaking list, becomes the current speaker.
        assertEquals(7, room.getCurrSpeaker().getId());
        // Since user 7 is logged in, the current speaker and the user's own speaker are the same
        // object.
        assertSame(room.getCurrSpeaker(), room.getMineSpeaker());
        assertEquals(12, room.getMineMicStatus());
        // micTime and the remaining time come from the first micStatusList entry's timer 60 and
        // valid 42.
        assertEquals(60, room.getMicTime());
        assertEquals(42, room.getMicTimeRemain());
        // User 7 is in bannedUserList, so the user's chat is banned.
        assertTrue(room.isMineChatBanned());

        // The unban takes effect in the room state at once, without idling the looper.
        callback.onUserUnBanned(3, 7);
        assertFalse(room.isMineChatBanned());
    }

    @Test
    public void anApprovedStudentTakesTheMicAndACancelTakesItBack() {
        callback.onRoomInfo("{\"room_id\":501,\"micMode\":0,\"speakingUserList\":[{\"id\":3,\"type\":1}]}".getBytes());
        callback.onMicrophoneQueueOpened(1, 0);
        // The approved student is user 12, with mic id 4 as the second argument.
        callback.onMicrophoneApproved("{\"id\":12,\"type\":2,\"name\":\"小李\"}".getBytes(), 4, true, true, true, false);
        shadowOf(Looper.getMainLooper()).idle();

        RoomInfo room = callback.getRoomInfo();
        Speaker speaker = room.getSpeakerByUid(12);
        assertEquals(4, speaker.getMicId());
        assertSame(speaker, room.getCurrSpeaker());
        // Index 1, because heard[0] is the room event from the onRoomInfo call above.
        assertEquals("approved 12", heard.get(1));

        callback.onMicrophoneCanceled(12);
        // The cancel removes the speaker and clears the current one at once.
        assertNull(room.getSpeakerByUid(12));
        assertNull(room.getCurrSpeaker());
        // an unreadable payload changes nothing and reaches no one
        callback.onMicrophoneApproved("not json".getBytes(), 5, true, true, true, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Still two events, room and approved; the bad payload added none.
        assertEquals(2, heard.size());
    }

    @Test
    public void aBgrFrameBecomesAPicture() {
        // 2x1 pixels, rows padded to four bytes: blue then red
        byte[] frame = {(byte) 0xff, 0, 0, 0, 0, (byte) 0xff, 0, 0};
        // Stream type 0, user 3, width 2, height 1, and the frame's full eight bytes as its
        // length.
        callback.onVideoData(0, 3, frame, 2, 1, frame.length, 90);
        // The picture may not be ready after a single idle, so the looper is idled again and again
        // for up to five seconds.
        long end = System.currentTimeMillis() + 5000;
        while (heard.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getPixel returns ARGB, so ff0000ff is opaque blue: the frame's first triple ff,00,00
        // read in BGR order. The size stays 2x1.
        assertEquals("bitmap 2x1 ff0000ff", heard.get(0));
    }
}
