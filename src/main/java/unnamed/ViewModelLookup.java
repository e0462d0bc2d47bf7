package unnamed;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * The view models kept for a screen: one of each class, kept across re-creation.
 */
public final class ViewModelLookup {

    private ViewModelLookup() {
    }

    public static ViewModelProvider of(FragmentActivity activity) {
        return new ViewModelProvider(activity.getViewModelStore(), new ViewModelProvider.NewInstanceFactory());
    }
}
