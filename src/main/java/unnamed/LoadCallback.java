package unnamed;

import java.util.List;

/**
 * Receives one page of items, or the error that kept it from loading.
 */
public interface LoadCallback<T> {

    void onResult(List<T> items);

    void onError(Throwable error);
}
