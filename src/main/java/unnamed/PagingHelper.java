package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.paging.LoadState;

/**
 * Joins a paged list (PagingViewModel) to the list of a container (the RecyclerView R.id.list_view
 * in it): the loaded rows go to the adapter; an empty list or a failed first page shows a text in
 * the container, and a tap on the failure text loads again. Joined by bind, the adapter also
 * hears the load state (its footer row).
 */
public class PagingHelper<T, K, VH extends RecyclerView.ViewHolder> {

    private ViewGroup container;
    private TextView hintView;
    private PagingViewModel<T, K> viewModel;
    private PagingAdapter<T, VH> adapter;

    public void bindContainer(View container) {
        this.container = (ViewGroup) container;
    }

    public void attach(ViewGroup container) {
        bindContainer(container);
    }

    public void bind(LifecycleOwner owner, PagingViewModel<T, K> viewModel, PagingAdapter<T, VH> adapter,
                     boolean refreshNow) {
        viewModel.getState().observe(owner, adapter::setLoadState);
        init(owner, viewModel, adapter, refreshNow);
    }

    public void init(LifecycleOwner owner, PagingViewModel<T, K> viewModel, PagingAdapter<T, VH> adapter) {
        init(owner, viewModel, adapter, false);
    }

    /**
     * With refreshNow the first page loads at once.
     */
    public void init(LifecycleOwner owner, PagingViewModel<T, K> viewModel, PagingAdapter<T, VH> adapter,
                     boolean refreshNow) {
        this.viewModel = viewModel;
        this.adapter = adapter;
        RecyclerView recyclerView = container.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
        recyclerView.setAdapter(adapter);
        viewModel.getItems().observe(owner, adapter::setItems);
        viewModel.getState().observe(owner, this::showState);
        if (refreshNow) {
            refresh();
        }
    }

    public void refresh() {
        viewModel.refresh();
    }

    private void showState(LoadState state) {
        if (state == null) {
            return;
        }
        if (state == LoadState.INIT_FAILED) {
            showHint(R.string.empty_tip_failed, true);
        } else if (state == LoadState.LOAD_NEXT_FAILED) {
            ToastHelper.show(R.string.tip_load_failed_network_error);
        } else if (state == LoadState.EMPTY) {
            showHint(R.string.empty_tip_success, false);
        } else if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
    }

    private void showHint(int textId, boolean retry) {
        if (hintView == null) {
            hintView = new TextView(container.getContext());
            hintView.setId(R.id.empty_view);
            hintView.setGravity(Gravity.CENTER);
            container.addView(hintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        hintView.setText(textId);
        hintView.setVisibility(View.VISIBLE);
        hintView.setOnClickListener(retry ? v -> refresh() : null);
    }
}
