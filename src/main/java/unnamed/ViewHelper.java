/*
 * Wraps one root view and finds its children by id for chained setters.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Sets the views of an item or a panel by id; each setter returns the helper for the next.
 */
public class ViewHelper {

    private final View root;

    public ViewHelper(View root) {
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // The root itself is matched first; the cast is unchecked, so a wrong type fails with
        // ClassCastException where the caller assigns the result, e.g. in setText.
        return root.getId() == id ? (T) root : (T) root.findViewById(id);
    }

    public ViewHelper setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public ViewHelper setVisibility(int id, int visibility) {
        View view = getView(id);
        // Only this setter tolerates a missing id; the others throw NullPointerException on it.
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public ViewHelper setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    public ViewHelper setBackgroundResource(int id, int resId) {
        // No cast is needed here, so any View type works.
        getView(id).setBackgroundResource(resId);
        return this;
    }

    public ViewHelper setBackground(int id, Drawable drawable) {
        getView(id).setBackground(drawable);
        return this;
    }

    public ViewHelper setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }
}
