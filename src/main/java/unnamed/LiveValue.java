package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * A value that screens observe while they are active; it may be set from any thread.
 */
public class LiveValue<T> extends MutableLiveData<T> {
}
