package unnamed;

import android.view.ViewGroup;

/**
 * Makes the rows of a selectable group.
 */
public interface ViewHolderFactory<T> {

    ItemViewHolder<T> createViewHolder(ViewGroup parent);
}
