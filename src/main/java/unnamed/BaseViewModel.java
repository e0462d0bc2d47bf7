package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * Base of the view models of the newer screens.
 */
public abstract class BaseViewModel extends ViewModel {
}
