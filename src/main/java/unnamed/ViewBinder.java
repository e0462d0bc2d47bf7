/*
 * Sets text and click listeners on views under one root by id, returning itself so calls chain.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Fills the views of a layout by id.
 */
public class ViewBinder {

    private final View root;

    public ViewBinder(View root) {
        this.root = root;
    }

    /**
     * A missing id, or a view that is not a TextView, throws.
     */
    public ViewBinder setText(int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        return this;
    }

    public ViewBinder setClickListener(int id, View.OnClickListener listener) {
        root.findViewById(id).setOnClickListener(listener);
        return this;
    }
}
