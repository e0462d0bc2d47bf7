/*
 * Keeps headers, items and footers in three lists laid out in that order. An item's position is
 * the header count plus its index; a footer's position is the header count plus the item count
 * plus its index. The same position arithmetic serves RecyclerView through onCreateViewHolder and
 * onBindViewHolder, and ListView through getView. A RecyclerView data observer forwards change
 * notifications to the ListView observers. setItems and setHeaderView call notifyDataSetChanged;
 * the other list changes leave notifying to the caller.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a list, with header and footer views around them. It serves a RecyclerView and a
 * ListView alike: a row's view comes from newView (by default the layout getItemLayoutId names,
 * with the id getItemViewId names) and is filled by bindView with the row's index among the
 * items. When the last row shows, the loader (if any) is asked for more.
 */
public class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ListAdapter {

    public interface Loader {
        void loadNext();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseListAdapter adapter, View view, int position);
    }

    /**
     * Every item row has type 0, the i-th header has -100 - i, and the i-th footer has -200 - i.
     * For example, header 2 is -102 and footer 0 is -200.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = -100;
    private static final int TYPE_FOOTER = -200;

    protected final Context context;
    private final Loader loader;
    /**
     * setItems copies into this list, and getItems returns the live list itself.
     */
    private final List<T> items = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private final DataSetObservable observable = new DataSetObservable();
    /**
     * Read when a row is bound, so a listener set later reaches only rows bound afterwards.
     */
    private OnItemClickListener onItemClickListener;

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    public BaseListAdapter(Loader loader) {
        this(null, loader);
    }

    /**
     * context is null with the Loader-only constructor; rows are inflated with the parent's
     * context instead.
     */
    public BaseListAdapter(Context context, Loader loader) {
        this.context = context;
        this.loader = loader;
        // notifyDataSetChanged and the other notifications also reach a ListView's observers.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                observable.notifyChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                observable.notifyChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                observable.notifyChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                observable.notifyChanged();
            }
        });
    }

    // ---- rows ----

    public void setItems(List<T> items) {
        // Copies the given list, so later changes to the caller's list do not show. Null empties
        // the adapter.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * The item of a row, by its index among the items.
     */
    @Override
    public T getItem(int position) {
        // Header positions are not counted: with two headers, ListView position 2 is item 0.
        return items.get(position);
    }

    public void removeItem(T item) {
        items.remove(item);
    }

    public int getItemsCount() {
        return items.size();
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    public void removeAllHeaderViews() {
        headers.clear();
    }

    /**
     * Replaces all headers with this one view and refreshes both kinds of list.
     */
    public void setHeaderView(View view) {
        removeAllHeaderViews();
        addHeaderView(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
    }

    public void removeAllFooterViews() {
        footers.clear();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    // ---- hooks ----

    public int getItemLayoutId() {
        return 0;
    }

    /**
     * newRowView, the caller here, passes null for convertView.
     */
    public View newView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        return inflater.inflate(getItemLayoutId(), parent, false);
    }

    /**
     * The id every row view gets; 0 leaves the view's own.
     */
    public int getItemViewId() {
        return 0;
    }

    private View newRowView(ViewGroup parent) {
        View view = newView(LayoutInflater.from(parent.getContext()), null, parent);
        // The id is applied each time a row view is created.
        if (getItemViewId() != 0) {
            view.setId(getItemViewId());
        }
        return view;
    }

    public void bindView(int position, View view) {
    }

    // ---- both lists ----

    @Override
    public int getCount() {
        return headers.size() + items.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // With 2 headers, 3 items and 1 footer: positions 0 and 1 give -100 and -101,
            // positions 2 to 4 give 0, and position 5 is footer 0, giving -200.
            return TYPE_HEADER - position;
        }
        // A negative result means the position falls on an item row.
        int footer = position - headers.size() - items.size();
        return footer >= 0 ? TYPE_FOOTER - footer : TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        // The row id is its position, so ids shift when rows are added or removed.
        return position;
    }

    private void onRowShown(int index) {
        // Calls loadNext each time the last item is bound, rebinding included. With no items the
        // target index is -1, which no row has, so nothing loads.
        if (loader != null && index == items.size() - 1) {
            loader.loadNext();
        }
    }

    private void attachClick(View view, int index) {
        if (onItemClickListener != null) {
            // The index is captured at bind time, so a row reports that index until it is rebound.
            view.setOnClickListener(v -> onItemClickListener.onItemClick(this, v, index));
        }
    }

    /**
     * A view can have only one parent. Removing the header or footer from its old parent lets a
     * new holder attach it again.
     */
    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    // ---- RecyclerView ----

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Footer types are -200 and below and are checked first; header types run from -100 to
        // -199. Subtracting recovers the index: -201 gives footer 1.
        if (viewType <= TYPE_FOOTER) {
            view = detached(footers.get(TYPE_FOOTER - viewType));
        } else if (viewType <= TYPE_HEADER) {
            view = detached(headers.get(TYPE_HEADER - viewType));
        } else {
            view = newRowView(parent);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views arrive already filled, so only item rows are bound.
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        int index = position - headers.size();
        bindView(index, holder.itemView);
        attachClick(holder.itemView, index);
        onRowShown(index);
    }

    // ---- ListView ----

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView path returns header and footer views directly, without detaching them.
        if (position < headers.size()) {
            return headers.get(position);
        }
        int index = position - headers.size();
        if (index >= items.size()) {
            return footers.get(index - items.size());
        }
        // A recycled view is rebound; otherwise a new row view is created.
        View view = convertView != null ? convertView : newRowView(parent);
        bindView(index, view);
        attachClick(view, index);
        onRowShown(index);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers registered here receive the changes that the constructor's RecyclerView
        // observer forwards.
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
