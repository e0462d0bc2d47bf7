package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a selectable group, inflated from its layout; bindTag shows one item.
 */
public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    public ItemViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    /**
     * Shows the item (the group calls this).
     */
    public final void bind(T tag) {
        bindTag(tag);
    }

    protected abstract void bindTag(T tag);
}
