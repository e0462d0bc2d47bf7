package unnamed;

import java.util.List;

/**
 * Hears the result of loading one page.
 */
public interface PagingCallback<T> {

    void onSuccess(List<T> items);

    void onError(Throwable e);
}
