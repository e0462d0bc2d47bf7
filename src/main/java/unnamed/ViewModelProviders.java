package unnamed;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * The view models of a screen: of(activity).get(cls) gives the screen's one instance of cls.
 */
public final class ViewModelProviders {

    private ViewModelProviders() {
    }

    /**
     * The same, the view models made by the factory.
     */
    public static ViewModelProvider of(FragmentActivity activity, ViewModelProvider.Factory factory) {
        return new ViewModelProvider(activity, factory);
    }

    public static ViewModelProvider of(FragmentActivity activity) {
        return new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory());
    }
}
