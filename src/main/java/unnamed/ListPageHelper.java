package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a paged presenter to the list of a container (R.id.list_view): the presenter's pages
 * become the adapter's rows, and reaching the last row asks the presenter for more.
 */
public class ListPageHelper<T> {

    /**
     * A source of pages.
     */
    public interface Presenter<T> {
        LiveData<PageData<T>> getPageData();

        void refresh();

        void loadMore(boolean retry);
    }

    /**
     * The rows of a paged list (the items of its last page data).
     */
    public abstract static class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

        /**
         * Asked for more rows; retry when the last request failed.
         */
        public interface LoadMoreListener {
            void loadMore(boolean retry);
        }

        private final List<T> items = new ArrayList<>();
        private final LoadMoreListener loadMoreListener;

        public BaseListAdapter(LoadMoreListener loadMoreListener) {
            this.loadMoreListener = loadMoreListener;
        }

        public void setData(PageData<T> pageData) {
            items.clear();
            if (pageData != null) {
                items.addAll(pageData.items);
            }
            notifyDataSetChanged();
        }

        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void loadMore() {
            if (loadMoreListener != null) {
                loadMoreListener.loadMore(false);
            }
        }
    }

    private View container;

    public void initView(View container) {
        this.container = container;
    }

    /**
     * Shows the adapter in the list and follows the presenter; refreshNow loads its first page.
     */
    public void bind(LifecycleOwner owner, Presenter<T> presenter, final BaseListAdapter<T, ?> adapter,
                     boolean refreshNow) {
        RecyclerView list = container.findViewById(R.id.list_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(list.getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    adapter.loadMore();
                }
            }
        });
        presenter.getPageData().observe(owner, adapter::setData);
        if (refreshNow) {
            presenter.refresh();
        }
    }
}
