package unnamed;

import android.view.ViewConfiguration;

/**
 * Touch distances of this device.
 */
public final class ViewConfigUtils {

    private ViewConfigUtils() {
    }

    /**
     * How far a finger moves before the move counts as paging.
     */
    public static int getPagingTouchSlop(ViewConfiguration configuration) {
        return configuration.getScaledPagingTouchSlop();
    }
}
