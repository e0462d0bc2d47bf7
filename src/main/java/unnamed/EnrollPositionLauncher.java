package unnamed;

import android.app.Activity;

import com.vallenix.android.gwy.mkds.data.JamEnrollPositionMeta;

import java.util.ArrayList;

/**
 * Opens the page where the user picks the position(s) to enrol for in a mock exam. It answers
 * the caller with "jam_id" and either "position_id", "position_id_str", "position_name" (one
 * position) or "position_meta" (a JamEnrollPosition).
 */
public final class EnrollPositionLauncher {

    private static final String PATH = "/mkds/enroll/position";

    private EnrollPositionLauncher() {
    }

    public static void launch(Activity activity, int jamId, String subject, int status, int enrollMode,
                              int requestCode) {
        launchWithPositions(activity, jamId, subject, status, enrollMode, null, requestCode);
    }

    /**
     * positions: those already chosen, offered again.
     */
    public static void launchWithPositions(Activity activity, int jamId, String subject, int status, int enrollMode,
                                           ArrayList<JamEnrollPositionMeta> positions, int requestCode) {
        RouteRequest.Builder builder = new RouteRequest.Builder()
                .path(PATH)
                .param("jamId", jamId)
                .param("subject", subject)
                .param("status", status)
                .param("enrollMode", enrollMode)
                .requestCode(requestCode);
        if (positions != null) {
            builder.param("positions", positions);
        }
        Router.getInstance().open(activity, builder.build());
    }
}
