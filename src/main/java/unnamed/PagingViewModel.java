package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vallenix.android.paging.LoadState;

import java.util.ArrayList;
import java.util.List;

/**
 * A list loaded page by page. K is the key of a page: getInitialPage gives the first, getNextPage
 * the one after a loaded page. A page shorter than PAGE_SIZE is the last one. A subclass says
 * this in either form: getInitialPage / getNextPage / loadPage(K, int, PagingCallback) or
 * defaultKey / computeNextKey / requestPage. State: the first page loading, failed or loaded
 * empty; a later page loading or failed; IDLE when more can be loaded, NO_MORE after the last.
 */
public abstract class PagingViewModel<T, K> extends ViewModel {

    public static final int PAGE_SIZE = 20;

    /**
     * The request codes shouldRefresh gets: the first page, or a page after it.
     */
    public static final int REQUEST_REFRESH = 0;
    public static final int REQUEST_NEXT = 1;

    private final MutableLiveData<List<T>> items = new MutableLiveData<>();
    private final MutableLiveData<LoadState> state = new MutableLiveData<>();
    private K nextPage;
    private int generation;

    public K getInitialPage() {
        return defaultKey();
    }

    public K getNextPage(K page, List<T> items) {
        return computeNextKey(page, items);
    }

    public void loadPage(K page, int count, PagingCallback<T> callback) {
        requestPage(page, count, callback);
    }

    protected K defaultKey() {
        return null;
    }

    protected K computeNextKey(K lastKey, List<T> list) {
        return null;
    }

    protected void requestPage(K key, int limit, LoadCallback<T> callback) {
    }

    /**
     * Whether a loaded page replaces the list shown instead of being added to it.
     */
    public boolean shouldRefresh(List<T> oldData, List<T> newData, int requestCode) {
        return false;
    }

    public LiveData<List<T>> getItems() {
        return items;
    }

    public LiveData<LoadState> getState() {
        return state;
    }

    public void refresh() {
        loadInitial();
    }

    /**
     * Forgets the pages loaded and loads the first one.
     */
    public void loadInitial() {
        generation++;
        items.setValue(new ArrayList<>());
        load(getInitialPage(), REQUEST_REFRESH);
    }

    public void loadItems() {
        loadPage();
    }

    /**
     * Loads the page after the last one loaded (again after a failed one), unless a page is
     * loading or the last one came.
     */
    public void loadPage() {
        LoadState current = state.getValue();
        if (current == null) {
            loadInitial();
        } else if (current == LoadState.IDLE || current == LoadState.LOAD_NEXT_FAILED) {
            load(nextPage, REQUEST_NEXT);
        }
    }

    private void load(final K page, final int requestCode) {
        final int loadGeneration = generation;
        state.setValue(requestCode == REQUEST_REFRESH ? LoadState.INIT_LOADING : LoadState.LOADING_NEXT);
        loadPage(page, PAGE_SIZE, new PagingCallback<T>() {
            @Override
            public void onSuccess(List<T> loaded) {
                if (loadGeneration != generation) {
                    return;
                }
                List<T> newData = loaded == null ? new ArrayList<>() : loaded;
                List<T> oldData = items.getValue() == null ? new ArrayList<>() : items.getValue();
                List<T> shown = new ArrayList<>();
                if (!shouldRefresh(oldData, newData, requestCode)) {
                    shown.addAll(oldData);
                }
                shown.addAll(newData);
                nextPage = getNextPage(page, newData);
                items.setValue(shown);
                if (shown.isEmpty()) {
                    state.setValue(LoadState.EMPTY);
                } else {
                    state.setValue(newData.size() < PAGE_SIZE ? LoadState.NO_MORE : LoadState.IDLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadGeneration == generation) {
                    state.setValue(requestCode == REQUEST_REFRESH ? LoadState.INIT_FAILED : LoadState.LOAD_NEXT_FAILED);
                }
            }
        });
    }
}
