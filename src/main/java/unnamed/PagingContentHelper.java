package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallenix.android.paging.LoadState;

/**
 * Shows a paged list in a container: the list (in a pull-to-refresh layout when asked), and in
 * its place a state text while the first page loads, when it failed (a click tries again) or
 * came back empty.
 */
public class PagingContentHelper {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView stateView;

    public void attach(ViewGroup container) {
        View content = LayoutInflater.from(container.getContext()).inflate(R.layout.paging_content, container, true);
        refreshLayout = content.findViewById(R.id.paging_refresh);
        recyclerView = content.findViewById(R.id.paging_list);
        stateView = content.findViewById(R.id.paging_state);
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public <T> void bind(LifecycleOwner owner, final PagingViewModel<T, ?> pager, final PagingAdapter<T, ?> adapter,
                         boolean refreshable) {
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnabled(refreshable);
        refreshLayout.setOnRefreshListener(pager::loadInitial);
        pager.getItems().observe(owner, adapter::setItems);
        pager.getState().observe(owner, state -> {
            if (state != LoadState.INIT_LOADING) {
                refreshLayout.setRefreshing(false);
            }
            adapter.setLoadState(state);
            showState(state, pager);
        });
    }

    private void showState(LoadState state, PagingViewModel<?, ?> pager) {
        int text;
        if (state == LoadState.INIT_LOADING && !refreshLayout.isRefreshing()) {
            text = R.string.paging_loading;
        } else if (state == LoadState.INIT_FAILED) {
            text = R.string.paging_load_failed;
        } else if (state == LoadState.EMPTY) {
            text = R.string.paging_empty;
        } else {
            stateView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        stateView.setText(text);
        stateView.setVisibility(View.VISIBLE);
        stateView.setOnClickListener(state == LoadState.INIT_FAILED ? v -> pager.loadInitial() : null);
        recyclerView.setVisibility(View.GONE);
    }
}
