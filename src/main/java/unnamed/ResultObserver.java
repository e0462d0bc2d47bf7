package unnamed;

import androidx.lifecycle.Observer;

/**
 * An observer of a request's state that may remove itself once the request is over.
 */
public abstract class ResultObserver<T> implements Observer<T> {
}
