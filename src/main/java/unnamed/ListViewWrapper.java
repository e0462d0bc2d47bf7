package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of a list page: the list (R.id.list_view) and, when the layout has one, the text
 * shown instead of an empty result (R.id.empty_view).
 */
public class ListViewWrapper {

    private final RecyclerView listView;
    private final TextView emptyView;

    public ListViewWrapper(View root) {
        this.listView = root.findViewById(R.id.list_view);
        this.emptyView = root.findViewById(R.id.empty_view);
    }

    public RecyclerView getListView() {
        return listView;
    }

    public void setEmpty(boolean empty) {
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }
}
