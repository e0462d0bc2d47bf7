package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Red dots over the tabs of a screen. The discovery page draws its tabs' dots itself from the
 * notification count; a tab bound without a key of its own keeps no other dot.
 */
public final class TabRedDotManager {

    private TabRedDotManager() {
    }

    public static TabRedDotManager with(Activity activity) {
        return new TabRedDotManager();
    }

    public void bind(View tab, String key) {
    }
}
