package unnamed;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list helper in the form the article pages use: attach the page's container (with its
 * R.id.list_view), then bind the source and the adapter, which shows the list and loads its first
 * page.
 */
public class ListViewController<T, K, VH extends RecyclerView.ViewHolder> extends ListViewHelper<T, K, VH> {

    public void attach(View container) {
        setListView(new ListViewWrapper(container));
    }

    @Override
    public ListViewController<T, K, VH> bind(LifecycleOwner owner, Pager<T, K> pager, BaseListAdapter<T> adapter) {
        super.bind(owner, pager, adapter);
        init();
        pager.refresh();
        return this;
    }
}
