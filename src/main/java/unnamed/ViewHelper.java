package unnamed;

import android.view.View;

/**
 * Sets states of the views inside one view, one call after another.
 */
public class ViewHelper {

    private final View root;

    public ViewHelper(View root) {
        this.root = root;
    }

    public ViewHelper setVisibility(int id, int visibility) {
        View view = root.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }
}
