/*
 * Builds a MicBasePresenter as an anonymous subclass on a live Callback for episode 90, whose
 * teacher is user 3. Fakes stand in for the mic panel, the stage and the player's video switch,
 * and the presenter is then driven with room, mic and group events. Each event reaches the
 * presenter through the main looper, so the room helper and every test idle it before reading the
 * fakes. The fakes keep only the last values handed to them, and the tests compare these with what
 * the JSON implies for the logged-in user 7. Destroying the activity clears the mic countdown
 * timer.
 */
package com.vallenix.android.module.video.refact.webrtc.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import com.google.gson.Gson;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.module.video.data.GroupInfo;
import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.Speaker;
import com.vallenix.android.module.video.engine.Callback;
import com.vallenix.android.module.video.engine.Live;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.MicLayout;
import unnamed.MicView;
import unnamed.VideoFrames;

/**
 * The mic panel and stage of a live room follow the engine's room events: who is on the mic and
 * in front, the mic countdown, the groups, and the teacher's video.
 */
@RunWith(RobolectricTestRunner.class)
public class MicBasePresenterTest {

    private ActivityController<FbActivity> screen;
    private Callback callback;
    private MicBasePresenter presenter;
    private final Panel panel = new Panel();
    private final Stage stage = new Stage();
    /**
     * The video state that the presenter sets through PlayerView; it starts false so the first
     * test can see it switched on.
     */
    private final boolean[] playerVideo = {false};

    @Before
    public void setUp() {
        // User 7 is the logged-in student whose queue tile and group the panel shows.
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson("{\"id\":7}", User.class));
        screen = Robolectric.buildActivity(FbActivity.class).setup();
        // Teacher userId 3 here and speaker id 3 in the room events refer to the same person, the
        // one the stage and panel put in front.
        Episode episode = new Gson().fromJson(
                "{\"id\":90,\"live\":true,\"videoEnabled\":true,\"teacher\":{\"userId\":3,\"name\":\"王老师\"}}", Episode.class);
        // The same episode goes to both the callback and the presenter.
        callback = new Callback(new Handler(Looper.getMainLooper()), Callback.VIDEO_TYPE_LIVE, episode);
        presenter = new MicBasePresenter(screen.get(), new Live(callback), new PlayerPresenter.PlayerView() {
            @Override
            public void setVideoEnabled(boolean enabled) {
                playerVideo[0] = enabled;
            }

            @Override
            public boolean isVideoEnabled() {
                return playerVideo[0];
            }
        }, stage, episode) {
        };
        // The panel is attached before any room event is sent, so every update below has a view to
        // reach.
        presenter.setMicView(panel);
    }

    /**
     * Sends room info and idles the main looper, so the presenter has applied it before the test
     * reads the fakes.
     */
    private void room(String json) {
        callback.onRoomInfo(json.getBytes());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theQueueShowsTheStudentsWaitingAndTheSpeakersTime() {
        // micMode 0 with the queue open; the speakers are 3 (type 1, video on), 12 (type 2) and
        // the logged-in 7 (type 3), and the one mic status has a timer of 60 with 30 valid.
        room("{\"room_id\":501,\"micMode\":0,\"isMicrophoneQueueOpen\":true,\"videoStyle\":1,"
                + "\"speakingUserList\":[{\"id\":3,\"type\":1,\"videoOpen\":true,\"audioPermission\":true},"
                + "{\"id\":12,\"type\":2,\"audioPermission\":true},{\"id\":7,\"type\":3,\"audioPermission\":true}],"
                + "\"micStatusList\":[{\"timer\":60,\"valid\":30}]}");

        // Teacher 3 goes in front, while the countdown belongs to speaker 12.
        assertEquals(3, panel.front.getId());
        assertEquals(12, panel.timeOf.getId());
        // The countdown shows 30, the valid value, not the timer of 60.
        assertEquals(30, panel.time);
        assertTrue(panel.queueOpen);
        // the teacher is in front and the current speaker has a tile of their own
        assertEquals(1, panel.speakers.size());
        assertEquals(7, panel.speakers.get(0).getId());
        assertEquals(12, panel.mineStatus);
        // The large stage view holds the teacher, and the open teacher video switches the player's
        // video on through PlayerView.
        assertEquals(3, stage.large.getId());
        assertTrue(playerVideo[0]);

        // Cancelling speaker 12's mic hides the countdown.
        callback.onMicrophoneCanceled(12);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(panel.timeShown);
    }

    @Test
    public void groupsShowTheUsersGroupAndWhetherTheTeacherIsInIt() {
        // micMode 1 with only the teacher speaking sets up the room before any group exists.
        room("{\"room_id\":501,\"micMode\":1,\"speakingUserList\":[{\"id\":3,\"type\":1}]}");
        // Group 1 holds user 7 and teacher 3, group 2 holds user 12; the panel shows group 1 as
        // the user's and highlights it because the teacher is a member.
        callback.onGroupCreate(("{\"group_infos\":[{\"id\":1,\"name\":\"一组\",\"members\":[{\"id\":7},{\"id\":3}]},"
                + "{\"id\":2,\"name\":\"二组\",\"members\":[{\"id\":12}]}]}").getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, panel.myGroup.getId());
        assertEquals("一组", panel.groupName);
        assertTrue(panel.groupHighlighted);

        // Both actions target user 3; once both are applied, the panel shows the second group's
        // name and no highlight.
        callback.onGroupAction("{\"group_id\":2,\"action\":1,\"target_user\":{\"id\":3}}".getBytes());
        callback.onGroupAction("{\"group_id\":1,\"action\":2,\"target_user\":{\"id\":3}}".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("二组", panel.groupName);
        assertFalse(panel.groupHighlighted);

        // A dissolution with an empty body clears both the panel's group name and the room's whole
        // group map.
        callback.onGroupDissolution("{}".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(panel.groupName);
        assertNull(presenter.getRoomInfo().getGroupInfoMap());
    }

    @Test
    public void onTheInteractiveScreenTheTeachersVideoCanBeSwitchedOff() {
        // videoStyle 4 with the teacher's video open gives the panel a switch for the front video,
        // with the video shown as open.
        room("{\"room_id\":501,\"micMode\":1,\"videoStyle\":4,"
                + "\"speakingUserList\":[{\"id\":3,\"type\":1,\"videoOpen\":true}]}");
        assertTrue(panel.frontVideo);

        // Calling the switch with false, as a user turning it off would, marks the teacher
        // video-filtered in the room info and disables the panel.
        panel.videoSwitch.accept(false);
        shadowOf(Looper.getMainLooper()).idle();
        Speaker teacher = presenter.getRoomInfo().getTeacherSpeaker();
        assertTrue(teacher.isVideoFiltered());
        assertFalse(panel.enabled);

        // After destroy the timer disposable is null, not just disposed.
        screen.destroy();
        assertNull(presenter.timerDisposable);
    }

    /**
     * Records the last value of each call; calls it does not track do nothing.
     */
    private static class Panel implements MicView {
        Speaker front;
        boolean frontVideo;
        Consumer<Boolean> videoSwitch;
        Speaker timeOf;
        int time;
        boolean timeShown;
        boolean queueOpen;
        List<Speaker> speakers = new ArrayList<>();
        GroupInfo myGroup;
        String groupName;
        boolean groupHighlighted;
        int mineStatus;
        boolean enabled = true;

        @Override
        public void enable() {
            enabled = true;
        }

        @Override
        public void disable() {
            enabled = false;
        }

        @Override
        public void setMicStatus(int status) {
        }

        @Override
        public void setMineStatus(int status) {
            mineStatus = status;
        }

        /**
         * The switch callback is kept so the test can act as the user pressing it.
         */
        @Override
        public void setSpeakerVideo(Speaker speaker, boolean videoOpen, Consumer<Boolean> videoSwitch) {
            front = speaker;
            frontVideo = videoOpen;
            this.videoSwitch = videoSwitch;
        }

        @Override
        public void updateMicTime(Speaker speaker, int remainSeconds) {
            timeOf = speaker;
            time = remainSeconds;
            timeShown = true;
        }

        @Override
        public void hideMicTime() {
            timeShown = false;
        }

        /**
         * micMode is ignored; only the open flag and the list are kept.
         */
        @Override
        public void setQueueMode(boolean queueOpen, int micMode, List<Speaker> speakers) {
            this.queueOpen = queueOpen;
            this.speakers = speakers;
        }

        @Override
        public void setSpeakerList(GroupInfo myGroup, List<Speaker> speakers, int teacherId) {
            this.myGroup = myGroup;
            this.speakers = speakers;
        }

        @Override
        public void setGroupName(String name, boolean highlighted) {
            groupName = name;
            groupHighlighted = highlighted;
        }

        @Override
        public void renderFrame(int userId, VideoFrames.YuvFrame frame) {
        }
    }

    /**
     * large holds whoever was last put on the big view, teacher or speaker alike, and null after
     * clearLarge.
     */
    private static class Stage implements MicLayout {
        Speaker large;

        @Override
        public void showTeacher(Speaker speaker) {
            large = speaker;
        }

        @Override
        public void showSpeakerView(Speaker speaker) {
            large = speaker;
        }

        @Override
        public void clearLarge() {
            large = null;
        }

        @Override
        public void renderLargeFrame(int userId, VideoFrames.YuvFrame frame) {
        }

        @Override
        public void updateMicLayout(int micMode, boolean videoMicOpen, Speaker speaker) {
        }

        @Override
        public void refreshState(RoomInfo roomInfo) {
        }

        @Override
        public void updateVideo(RoomInfo roomInfo) {
        }
    }
}
