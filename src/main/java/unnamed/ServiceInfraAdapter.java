/*
 * A RecyclerView adapter that shows a site's facilities. setData replaces the adapter's own list
 * and redraws. Each row inflates the item layout and binds a facility's name and icon image.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.module.studyroom.home.data.ServiceInfra;

import java.util.ArrayList;
import java.util.List;

/**
 * The facilities of a study-room site, each its icon over its name.
 */
public class ServiceInfraAdapter extends RecyclerView.Adapter<ServiceInfraAdapter.InfraViewHolder> {

    /**
     * Owned by the adapter. setData copies into it, so later changes to the caller's list do not
     * show until setData is called again.
     */
    private final List<ServiceInfra> data = new ArrayList<>();

    public void setData(List<ServiceInfra> data) {
        this.data.clear();
        // A null list leaves the adapter empty instead of failing.
        if (data != null) {
            this.data.addAll(data);
        }
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public InfraViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row itself.
        return new InfraViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.studyroom_service_infra_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull InfraViewHolder holder, int position) {
        ServiceInfra infra = data.get(position);
        holder.name.setText(infra.getName());
        // The load is tied to the row's view, so it follows that view's lifetime.
        ImageLoader.with(holder.itemView).load(infra.getIcon()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the icon and name views once per holder, so binding does not search the layout
     * again.
     */
    static class InfraViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        InfraViewHolder(android.view.View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
        }
    }
}
