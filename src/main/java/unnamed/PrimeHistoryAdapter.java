/*
 * Shows premium-service entries as single TextView rows holding each entry's title. A tap passes
 * the entry's jump link to PrimeNavigator together with the row's activity. The adapter keeps the
 * list it is given, not a copy, so changes to that list show only after the adapter is notified.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.prime_entrance.data.PrimeHistoryEntrance;

import java.util.List;

/**
 * Rows of premium services by title; a tap follows the service's link. The user's current
 * services (MyPrimeServiceAdapter) are listed the same way.
 */
public class PrimeHistoryAdapter extends RecyclerView.Adapter<PrimeHistoryAdapter.Holder> {

    private final List<PrimeHistoryEntrance> entrances;

    public PrimeHistoryAdapter(List<PrimeHistoryEntrance> entrances) {
        this.entrances = entrances;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of item_prime_service must be a TextView, or this cast throws.
        return new Holder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_prime_service, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PrimeHistoryEntrance entrance = entrances.get(position);
        holder.titleView.setText(entrance.getTitle());
        // The row's context is cast to Activity, so the list must be shown in an activity context.
        // The listener captures this position's entry, and a later bind replaces it with the new
        // entry.
        holder.titleView.setOnClickListener(v -> PrimeNavigator.navigate((Activity) v.getContext(), entrance.getJumpUrl()));
    }

    @Override
    public int getItemCount() {
        return entrances.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView titleView;

        Holder(TextView itemView) {
            super(itemView);
            this.titleView = itemView;
        }
    }
}
