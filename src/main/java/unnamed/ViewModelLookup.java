package unnamed;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * The view models kept for a screen.
 */
public final class ViewModelLookup {

    private ViewModelLookup() {
    }

    public static ViewModelProvider of(FragmentActivity activity) {
        return ViewModelProviders.of(activity);
    }
}
