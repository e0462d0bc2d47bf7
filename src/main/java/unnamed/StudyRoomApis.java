package unnamed;

import com.vallenix.android.module.studyroom.api.StudyRoomApi;

/**
 * The study-room service under the name the self-service page uses.
 */
public final class StudyRoomApis {

    private StudyRoomApis() {
    }

    public static StudyRoomApi get() {
        return StudyRoomApi.getInstance();
    }
}
