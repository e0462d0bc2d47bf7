package unnamed;

import androidx.lifecycle.LifecycleOwner;

/**
 * What has a lifecycle, as a LifecycleWatcher hears it.
 */
public interface LifecycleHost extends LifecycleOwner {
}
