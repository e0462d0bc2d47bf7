package unnamed;

import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.Speaker;

/**
 * The stage of a live room: the large video (the teacher, a student, or nobody) and the layout of
 * the speakers on the mic.
 */
public interface MicLayout {

    void showTeacher(Speaker speaker);

    void showSpeakerView(Speaker speaker);

    void clearLarge();

    void renderLargeFrame(int userId, VideoFrames.YuvFrame frame);

    void updateMicLayout(int micMode, boolean videoMicOpen, Speaker speaker);

    void refreshState(RoomInfo roomInfo);

    void updateVideo(RoomInfo roomInfo);
}
