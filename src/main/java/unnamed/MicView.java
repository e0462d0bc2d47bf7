package unnamed;

import androidx.core.util.Consumer;

import com.vallenix.android.module.video.data.GroupInfo;
import com.vallenix.android.module.video.data.Speaker;

import java.util.List;

/**
 * The mic panel of a live room: the speaker in front (the teacher or the current speaker) with
 * a switch of their video, the speakers' list or the user's group, the mic time, and the user's
 * own mic status.
 */
public interface MicView {

    void enable();

    void disable();

    void setMicStatus(int status);

    void setMineStatus(int status);

    void setSpeakerVideo(Speaker speaker, boolean videoOpen, Consumer<Boolean> videoSwitch);

    void updateMicTime(Speaker speaker, int remainSeconds);

    void hideMicTime();

    void setQueueMode(boolean queueOpen, int micMode, List<Speaker> speakers);

    void setSpeakerList(GroupInfo myGroup, List<Speaker> speakers, int teacherId);

    void setGroupName(String name, boolean highlighted);

    void renderFrame(int userId, VideoFrames.YuvFrame frame);
}
