package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Hears the end of a lifecycle: added to a Lifecycle, onDestroy runs when its owner is destroyed.
 */
public interface LifecycleWatcher extends LifecycleEventObserver {

    void onDestroy(@NonNull LifecycleHost owner);

    @Override
    default void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy(source instanceof LifecycleHost ? (LifecycleHost) source : source::getLifecycle);
        }
    }
}
