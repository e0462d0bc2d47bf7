package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.business.tiku.common.paper.data.Label;
import com.vallenix.android.uni.activity.papers.label.LabelViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a label list: it loads the labels with its fetcher, shows each in a
 * LabelViewHolder and passes a tapped label to the click callback. A failed load leaves the list
 * empty and says so.
 */
public class LabelsLoadCallback extends RecyclerView.Adapter<LabelViewHolder>
        implements ListController.Listener<Label>, ItemListAdapter.Loader {

    private final ListController.Fetcher<Label> fetcher;
    private final Callback<Label, Label> clickCallback;
    private final List<Label> labels = new ArrayList<>();

    public LabelsLoadCallback(ListController.Fetcher<Label> fetcher, Callback<Label, Label> clickCallback) {
        this.fetcher = fetcher;
        this.clickCallback = clickCallback;
    }

    @Override
    public void load() {
        new ListController<>(fetcher, this).load();
    }

    @Override
    public void onLoaded(List<Label> items) {
        labels.clear();
        labels.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onFailed(Throwable e) {
        ToastHelper.show("加载失败");
    }

    @NonNull
    @Override
    public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LabelViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull LabelViewHolder holder, int position) {
        holder.bind(labels.get(position), clickCallback);
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
}
