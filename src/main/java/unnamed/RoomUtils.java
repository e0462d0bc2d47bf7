/*
 * Formats a RoomInfo as one log line. describe joins the speaking users' ids with commas and puts
 * them after the room id, mic mode, video style, large uid and teacher id.
 */
package unnamed;

import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.Speaker;

/**
 * A live room's state in one line, for logs.
 */
public final class RoomUtils {

    private RoomUtils() {
    }

    public static String describe(RoomInfo roomInfo) {
        StringBuilder speakers = new StringBuilder();
        for (Speaker speaker : roomInfo.getSpeakingUserList()) {
            // The comma goes before every id but the first: ids 3 and 7 give "speakers:[3,7]", and
            // no speakers give "speakers:[]".
            if (speakers.length() > 0) {
                speakers.append(',');
            }
            speakers.append(speaker.getId());
        }
        return String.format("room:%s, micMode:%s, videoStyle:%s, largeUid:%s, teacher:%s, speakers:[%s]",
                roomInfo.getRoomId(), roomInfo.getMicMode(), roomInfo.getVideoStyle(), roomInfo.getLargeUid(),
                roomInfo.getTeacherId(), speakers);
    }
}
