package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adds a view to a group, taking it from the group it was in.
 */
public final class ViewGroupHelper {

    private ViewGroupHelper() {
    }

    public static void addView(ViewGroup group, View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        group.addView(view);
    }
}
