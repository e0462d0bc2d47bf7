package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A list loaded page by page. K is the key of a page: getInitialPage gives the first, getNextPage
 * the one after a loaded page. A page shorter than PAGE_SIZE is the last one. State: LOADING while
 * a page loads, IDLE when more can be loaded, END after the last page, FAILED when a page could
 * not be loaded.
 */
public abstract class PagingViewModel<T, K> extends ViewModel {

    public static final int PAGE_SIZE = 20;

    public static final int IDLE = 0;
    public static final int LOADING = 1;
    public static final int END = 2;
    public static final int FAILED = 3;

    /**
     * The request codes shouldRefresh gets: the first page, or a page after it.
     */
    public static final int REQUEST_REFRESH = 0;
    public static final int REQUEST_NEXT = 1;

    private final MutableLiveData<List<T>> items = new MutableLiveData<>();
    private final MutableLiveData<Integer> state = new MutableLiveData<>();
    private K nextPage;
    private int generation;

    public abstract K getInitialPage();

    public abstract K getNextPage(K page, List<T> items);

    /**
     * Whether a loaded page replaces the list shown instead of being added to it.
     */
    public boolean shouldRefresh(List<T> oldData, List<T> newData, int requestCode) {
        return false;
    }

    public abstract void loadPage(K page, int count, PagingCallback<T> callback);

    public LiveData<List<T>> getItems() {
        return items;
    }

    public LiveData<Integer> getState() {
        return state;
    }

    /**
     * Forgets the pages loaded and loads the first one.
     */
    public void refresh() {
        generation++;
        items.setValue(new ArrayList<>());
        load(getInitialPage(), REQUEST_REFRESH);
    }

    /**
     * Loads the page after the last one loaded, unless a page is loading or the last one came.
     */
    public void loadItems() {
        Integer current = state.getValue();
        if (current == null) {
            refresh();
        } else if (current == IDLE) {
            load(nextPage, REQUEST_NEXT);
        }
    }

    private void load(final K page, final int requestCode) {
        final int loadGeneration = generation;
        state.setValue(LOADING);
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
                state.setValue(newData.size() < PAGE_SIZE ? END : IDLE);
            }

            @Override
            public void onError(Throwable e) {
                if (loadGeneration == generation) {
                    state.setValue(FAILED);
                }
            }
        });
    }
}
