package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.paging.LoadState;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a paged list plus a footer row after them while a later page has failed (a click
 * tries again) or after the last page. Reaching the last row asks the loader for the next page.
 */
public abstract class PagingAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_FOOTER = -1;

    /**
     * Loads the next page.
     */
    public interface PageLoader {
        void loadPage();
    }

    private final PageLoader loader;
    private final List<T> items = new ArrayList<>();
    private LoadState state = LoadState.INIT_LOADING;

    public PagingAdapter(PageLoader loader) {
        this.loader = loader;
    }

    public void setItems(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void setLoadState(LoadState newState) {
        state = newState;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    private boolean hasFooter() {
        return !items.isEmpty() && (state == LoadState.LOAD_NEXT_FAILED || state == LoadState.NO_MORE);
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= items.size() ? TYPE_FOOTER : getItemType(position);
    }

    /**
     * The view type of an item row; 0 unless overridden.
     */
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.paging_footer, parent, false)) {
            };
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= items.size()) {
            bindFooter(holder, TYPE_FOOTER, state);
            return;
        }
        bindItemViewHolder(holder, position);
        if (position == items.size() - 1 && state == LoadState.IDLE) {
            holder.itemView.post(loader::loadPage);
        }
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * The footer after the rows; after a failed page it tries again on a click.
     */
    public void bindFooter(RecyclerView.ViewHolder holder, int viewType, LoadState state) {
        holder.itemView.setOnClickListener(state == LoadState.LOAD_NEXT_FAILED ? v -> loader.loadPage() : null);
    }
}
