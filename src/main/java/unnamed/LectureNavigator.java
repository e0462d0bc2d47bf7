package unnamed;

import androidx.fragment.app.Fragment;

import com.vallenix.android.ke.data.Goods;
import com.vallenix.android.uni.util.ActivityUtils;

/**
 * Opens a lecture of a course set: its detail page, told where the user came from.
 */
public final class LectureNavigator {

    private LectureNavigator() {
    }

    public static void openLecture(Fragment fragment, Goods goods, String kePrefix, String from) {
        ActivityUtils.toLectureDetail(fragment.requireActivity(), goods.getId(), from);
    }
}
