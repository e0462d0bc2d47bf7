/*
 * Shows downloaded PDFs by id. onLoaded, the ListController callback, replaces the id list and
 * drops selections that are gone. Binding looks up each item through the getter and asks the store
 * whether its file is downloaded. A tap either toggles the item's selection and reports the
 * position (in edit mode), or passes the item to the click callback. Selection is kept as ids in a
 * LinkedHashSet, so getSelectedItems returns items in the order they were selected.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.uni.ui.paper.DownloadPdfViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The adapter of a downloaded-PDF list. It holds the items' ids and gets each item through the
 * getter. A tap passes the item to the click callback, or in edit mode selects or unselects it
 * and tells the position callback (as does selecting all).
 */
public class DownloadPdfAdapter extends RecyclerView.Adapter<DownloadPdfViewHolder>
        implements ListController.Listener<PdfItem> {

    private final Callback<Integer, PdfItem> getter;
    private final Callback<PdfItem, Boolean> clickCallback;
    private final Callback<Integer, Boolean> positionCallback;
    private final DownloadCenter.Store store;
    /**
     * Display order: row i shows the item whose id is ids.get(i).
     */
    private final List<Integer> ids = new ArrayList<>();
    private final Set<Integer> selectedIds = new LinkedHashSet<>();
    private boolean editMode;

    /**
     * The click callback arrives as a raw Callback and is assigned to a typed field, which is the
     * unchecked conversion suppressed here.
     */
    @SuppressWarnings("unchecked")
    public DownloadPdfAdapter(Callback<Integer, PdfItem> getter, Callback clickCallback,
            Callback<Integer, Boolean> positionCallback, DownloadCenter.Store store) {
        this.getter = getter;
        this.clickCallback = clickCallback;
        this.positionCallback = positionCallback;
        this.store = store;
    }

    @Override
    public void onLoaded(List<PdfItem> items) {
        ids.clear();
        for (PdfItem item : items) {
            ids.add(item.id);
        }
        // Keeps only selections still present; for example, selected {3, 7} with new ids [0..4]
        // leaves {3}.
        selectedIds.retainAll(ids);
        notifyDataSetChanged();
    }

    @Override
    public void onFailed(Throwable e) {
        ToastHelper.show("加载失败");
    }

    public Set<Integer> getSelectedIds() {
        // A copy, so callers cannot change the adapter's selection through it.
        return new LinkedHashSet<>(selectedIds);
    }

    public List<PdfItem> getSelectedItems() {
        List<PdfItem> items = new ArrayList<>();
        for (Integer id : selectedIds) {
            items.add(getter.apply(id));
        }
        return items;
    }

    /**
     * Nothing is notified here, so bound rows show the new mode only once they are rebound, for
     * example by clearSelection or selectAll.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void clearSelection() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public void selectAll() {
        selectedIds.addAll(ids);
        notifyDataSetChanged();
        // NO_POSITION tells the position callback that the change covers every row rather than
        // one.
        positionCallback.apply(RecyclerView.NO_POSITION);
    }

    public void removeSelected(Collection<PdfItem> removed) {
        for (PdfItem item : removed) {
            // Items not in the list are skipped. Removing one at a time keeps each later indexOf
            // matched to the current list, so every notifyItemRemoved gets a valid position.
            int position = ids.indexOf(item.id);
            if (position >= 0) {
                ids.remove(position);
                selectedIds.remove(item.id);
                notifyItemRemoved(position);
            }
        }
    }

    @NonNull
    @Override
    public DownloadPdfViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DownloadPdfViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadPdfViewHolder holder, int position) {
        Integer id = ids.get(position);
        PdfItem item = getter.apply(id);
        // Downloaded is decided by the store from the source url and file name; the last argument
        // marks the row as selected.
        holder.bind(item, store.isDownloaded(item.data.sourceUrl, item.fileName), selectedIds.contains(id));
        holder.setEditMode(editMode);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because earlier removals may have shifted the row;
            // it is NO_POSITION while the row is being removed.
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) {
                return;
            }
            if (editMode) {
                Integer tapped = ids.get(at);
                // remove returns false when the id was not selected, and then it is added, so each
                // tap toggles.
                if (!selectedIds.remove(tapped)) {
                    selectedIds.add(tapped);
                }
                notifyItemChanged(at);
                positionCallback.apply(at);
            } else {
                clickCallback.apply(getter.apply(ids.get(at)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return ids.size();
    }
}
