package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.common.util.L;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Joins a paged source of items (T, pages keyed by K) to a list on screen: the pages the source
 * loads become the adapter's rows, and an empty result shows the page's empty text.
 */
public class ListViewHelper<T, K, VH extends RecyclerView.ViewHolder> {

    /**
     * One loaded page: its items and the key of the page after it (null after the last page).
     */
    public static class Page<T, K> {
        final List<T> items;
        final K nextKey;

        public Page(List<T> items, K nextKey) {
            this.items = items == null ? new ArrayList<>() : items;
            this.nextKey = nextKey;
        }
    }

    /**
     * A list loaded page by page in the background. State: LOADING while a page loads, IDLE when
     * more can be loaded, END after the last page, FAILED when a page could not be loaded.
     */
    public abstract static class Pager<T, K> {
        public static final int IDLE = 0;
        public static final int LOADING = 1;
        public static final int END = 2;
        public static final int FAILED = 3;

        private final MutableLiveData<List<T>> items = new MutableLiveData<>();
        private final MutableLiveData<Integer> state = new MutableLiveData<>();
        private final List<T> loaded = new ArrayList<>();
        private K nextKey;
        private boolean started;
        private Disposable loading;

        public LiveData<List<T>> getItemsLiveData() {
            return items;
        }

        public LiveData<Integer> getStateLiveData() {
            return state;
        }

        protected abstract K getFirstKey();

        /**
         * Runs in the background.
         */
        protected abstract Page<T, K> loadPage(K key) throws Exception;

        /**
         * Called on the main thread with each page before its items are shown.
         */
        protected void onPageLoaded(Page<T, K> page) {
        }

        /**
         * Forgets what was loaded and loads the first page.
         */
        public void refresh() {
            clearData();
            started = true;
            load(getFirstKey());
        }

        public void loadNext() {
            if (started && loading == null && nextKey != null) {
                load(nextKey);
            }
        }

        public void clearData() {
            if (loading != null) {
                loading.dispose();
                loading = null;
            }
            started = false;
            nextKey = null;
            loaded.clear();
            items.setValue(new ArrayList<>());
            state.setValue(IDLE);
        }

        private void load(final K key) {
            state.setValue(LOADING);
            loading = Observable.fromCallable(() -> loadPage(key))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(page -> {
                        loading = null;
                        nextKey = page.nextKey;
                        onPageLoaded(page);
                        loaded.addAll(page.items);
                        items.setValue(new ArrayList<>(loaded));
                        state.setValue(nextKey == null ? END : IDLE);
                    }, error -> {
                        loading = null;
                        L.e(this, error);
                        state.setValue(FAILED);
                    });
        }
    }

    private ListViewWrapper listView;
    private Pager<T, K> pager;
    private BaseListAdapter<T> adapter;
    private LifecycleOwner owner;

    public View inflate(LayoutInflater inflater, ViewGroup container, int layoutId) {
        return inflater.inflate(layoutId, container, false);
    }

    public void setListView(ListViewWrapper listView) {
        this.listView = listView;
    }

    public ListViewHelper<T, K, VH> bind(LifecycleOwner owner, Pager<T, K> pager, BaseListAdapter<T> adapter) {
        this.owner = owner;
        this.pager = pager;
        this.adapter = adapter;
        return this;
    }

    /**
     * Shows the adapter in the list and follows the pager from now on.
     */
    public void init() {
        RecyclerView recyclerView = listView.getListView();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        pager.getItemsLiveData().observe(owner, adapter::setItems);
        pager.getStateLiveData().observe(owner, state -> {
            if (state == null) {
                return;
            }
            if (state == Pager.FAILED) {
                ToastHelper.show(R.string.tip_load_failed_network_error);
            }
            listView.setEmpty(state == Pager.END && adapter.getItemsCount() == 0);
        });
    }
}
