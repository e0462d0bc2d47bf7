package unnamed;

import java.util.List;

/**
 * Hears one page load: its items, or its error.
 */
public interface LoadCallback<T> {

    void onSuccess(List<T> items);

    void onError(Throwable throwable);

    default void onResult(List<T> items) {
        onSuccess(items);
    }
}
