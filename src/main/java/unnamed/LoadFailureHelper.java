package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.util.UIUtils;

/**
 * Shows a message in place of a container's content, which could not be loaded.
 */
public final class LoadFailureHelper {

    private LoadFailureHelper() {
    }

    public static void show(ViewGroup container, CharSequence message) {
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setVisibility(View.GONE);
        }
        UIUtils.showEmptyView(container, String.valueOf(message));
    }
}
