package unnamed;

import com.vallenix.truman.constant.TrumanUrl;

/**
 * The base address of a course's exercise service.
 */
public final class ExerciseApiUrls {

    private ExerciseApiUrls() {
    }

    public static String baseUrl(String coursePrefix) {
        return TrumanUrl.getPrefix() + "/" + coursePrefix + "/";
    }
}
