/*
 * Shows the premium services on sale as image rows. Each row loads its entry's description
 * picture, and a tap passes the entry's jump link to PrimeNavigator with the row's activity. The
 * adapter keeps the list it is given, not a copy, so callers must notify it after they change that
 * list.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.prime_entrance.data.PrimeLectureEntrance;

import java.util.List;

/**
 * The premium services on sale, each as its picture; a tap follows its link.
 */
public class PrimeServiceSaleAdapter extends RecyclerView.Adapter<PrimeServiceSaleAdapter.Holder> {

    private final List<PrimeLectureEntrance.Entrance> entrances;

    public PrimeServiceSaleAdapter(List<PrimeLectureEntrance.Entrance> entrances) {
        this.entrances = entrances;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of item_prime_service_sale must be an ImageView, or this cast throws.
        return new Holder((ImageView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_prime_service_sale, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PrimeLectureEntrance.Entrance entrance = entrances.get(position);
        ImageLoader.with(holder.imageView).load(entrance.getDescImageUrl()).into(holder.imageView);
        // The cast to Activity assumes the list sits in an activity context. The listener captures
        // this position's entry, so a recycled row follows its new entry's link.
        holder.imageView.setOnClickListener(v -> PrimeNavigator.navigate((Activity) v.getContext(), entrance.getJumpUrl()));
    }

    @Override
    public int getItemCount() {
        return entrances.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        Holder(ImageView itemView) {
            super(itemView);
            this.imageView = itemView;
        }
    }
}
