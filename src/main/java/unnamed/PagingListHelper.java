package unnamed;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list helper in the form the article page uses: attach the page's container (with its
 * R.id.list_view), then init with the source and the adapter; refreshNow loads the first page at
 * once, else the page loads it when it is ready. A comment list gets its source's article.
 */
public class PagingListHelper<T, K, VH extends RecyclerView.ViewHolder> extends ListViewHelper<T, K, VH> {

    public void attachContainer(View container) {
        setListView(new ListViewWrapper(container));
    }

    public void init(LifecycleOwner owner, Pager<T, K> pager, BaseListAdapter<T> adapter, boolean refreshNow) {
        if (adapter instanceof CommentAdapter && pager instanceof CommentDataSource) {
            ((CommentAdapter) adapter).article = ((CommentDataSource) pager).getArticle();
        }
        bind(owner, pager, adapter);
        init();
        if (refreshNow) {
            pager.refresh();
        }
    }
}
