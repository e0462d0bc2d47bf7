package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.paging.LoadState;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a paged list. When the last row shows, the loader is asked for the next page. Once
 * it is told the load state (setLoadState), a footer row follows the rows after the last page or
 * a failed one (a click on it tries again). A subclass makes and binds its rows in either form:
 * onCreateItemViewHolder / onBindItemViewHolder or createItemViewHolder / bindItemViewHolder.
 */
public abstract class PagingAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_FOOTER = -1;

    /**
     * Loads the next page of the list.
     */
    public interface DataLoader {
        void loadItems();
    }

    /**
     * Loads the next page of the list.
     */
    public interface PageLoader extends DataLoader {
        void loadPage();

        @Override
        default void loadItems() {
            loadPage();
        }
    }

    private final DataLoader loader;
    private final List<T> items = new ArrayList<>();
    private LoadState state;

    public PagingAdapter(DataLoader loader) {
        this.loader = loader;
    }

    public VH onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    public void onBindItemViewHolder(@NonNull VH holder, int position) {
    }

    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder((VH) holder, position);
    }

    /**
     * The footer after the rows; after a failed page a click on it tries again.
     */
    public void bindFooter(RecyclerView.ViewHolder holder, int viewType, LoadState state) {
        holder.itemView.setOnClickListener(state == LoadState.LOAD_NEXT_FAILED ? v -> loader.loadItems() : null);
    }

    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setLoadState(LoadState state) {
        this.state = state;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    private boolean hasFooter() {
        return !items.isEmpty() && (state == LoadState.LOAD_NEXT_FAILED || state == LoadState.NO_MORE);
    }

    @Override
    public int getItemCount() {
        return getCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= items.size() ? TYPE_FOOTER : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.paging_footer, parent, false)) {
            };
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position >= items.size()) {
            bindFooter(holder, TYPE_FOOTER, state);
            return;
        }
        bindItemViewHolder(holder, position);
        if (position == items.size() - 1 && loader != null && (state == null || state == LoadState.IDLE)) {
            holder.itemView.post(loader::loadItems);
        }
    }
}
