package unnamed;

import android.Manifest;
import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vallenix.android.module.zixi.gridroom.RoomViewModel;
import com.vallenix.android.module.zixi.gridroom.analysis.GridLayoutPlaybackFragment;
import com.vallenix.android.module.zixi.gridroom.base.RoomBaseFragment;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * What a self-study room screen shows, set up once per screen (setup): the room of the given
 * type, live or as a replay. A live room needs the camera and the microphone; a replay needs no
 * permission.
 */
public class RoomHelper {

    private static final Map<Activity, RoomHelper> HELPERS = new WeakHashMap<>();

    private final int type;
    private final boolean playback;

    private RoomHelper(int type, boolean playback) {
        this.type = type;
        this.playback = playback;
    }

    public static void setup(Activity activity, int type, boolean playback) {
        HELPERS.put(activity, new RoomHelper(type, playback));
    }

    public static RoomHelper getInstance(Activity activity) {
        return HELPERS.get(activity);
    }

    public int getType() {
        return type;
    }

    public boolean isPlayback() {
        return playback;
    }

    public RoomViewModel getViewModel(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(RoomViewModel.class);
    }

    public String[] getPermissions() {
        return playback ? new String[0] : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    public String getPermissionTip() {
        return "自习室需要使用摄像头和麦克风，请允许相应权限";
    }

    /**
     * The tag the room's page is added under (its class name).
     */
    public String getFragmentTag() {
        return playback ? GridLayoutPlaybackFragment.class.getName() : RoomBaseFragment.class.getName();
    }

    public Fragment createFragment(Activity activity, long zixiId, long userLectureId) {
        if (playback) {
            return GridLayoutPlaybackFragment.newInstance(zixiId, userLectureId);
        }
        return RoomBaseFragment.withArguments(new RoomBaseFragment(), zixiId, userLectureId);
    }
}
