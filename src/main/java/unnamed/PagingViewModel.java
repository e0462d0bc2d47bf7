package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vallenix.android.paging.LoadState;

import java.util.ArrayList;
import java.util.List;

/**
 * A list loaded page by page (PAGE_SIZE items each), pages keyed by K: the subclass says the first
 * key, the key after a page, and how a page is requested. A page shorter than PAGE_SIZE is the
 * last. Results are expected on the main thread.
 */
public abstract class PagingViewModel<T, K> extends ViewModel {

    public static final int PAGE_SIZE = 20;

    private final MutableLiveData<List<T>> items = new MutableLiveData<>();
    private final MutableLiveData<LoadState> state = new MutableLiveData<>();
    private final List<T> loaded = new ArrayList<>();
    private K nextKey;
    private int generation;

    public LiveData<List<T>> getItems() {
        return items;
    }

    public LiveData<LoadState> getState() {
        return state;
    }

    /**
     * Forgets what was loaded and requests the first page.
     */
    public void loadInitial() {
        generation++;
        loaded.clear();
        items.setValue(new ArrayList<>());
        request(defaultKey(), true);
    }

    /**
     * Requests the next page, unless one is loading or the last one has come.
     */
    public void loadPage() {
        LoadState current = state.getValue();
        if (current == LoadState.IDLE || current == LoadState.LOAD_NEXT_FAILED) {
            request(nextKey, false);
        }
    }

    private void request(final K key, final boolean initial) {
        final int requested = generation;
        state.setValue(initial ? LoadState.INIT_LOADING : LoadState.LOADING_NEXT);
        requestPage(key, PAGE_SIZE, new LoadCallback<T>() {
            @Override
            public void onResult(List<T> page) {
                if (requested != generation) {
                    return;
                }
                nextKey = computeNextKey(key, page);
                loaded.addAll(page);
                items.setValue(new ArrayList<>(loaded));
                if (loaded.isEmpty()) {
                    state.setValue(LoadState.EMPTY);
                } else {
                    state.setValue(page.size() < PAGE_SIZE ? LoadState.NO_MORE : LoadState.IDLE);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (requested == generation) {
                    state.setValue(initial ? LoadState.INIT_FAILED : LoadState.LOAD_NEXT_FAILED);
                }
            }
        });
    }

    protected abstract void requestPage(K key, int limit, LoadCallback<T> callback);

    protected abstract K computeNextKey(K lastKey, List<T> list);

    protected abstract K defaultKey();
}
