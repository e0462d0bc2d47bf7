package unnamed;

import android.view.View;

/**
 * The debounced click listener under the name some bindings use.
 */
public abstract class DebouncingClickListener extends DebouncedClickListener {

    @Override
    public void onViewClick(View v) {
        doClick(v);
    }

    public abstract void doClick(View v);
}
