/*
 * Binds the user's paged study-room bookings to list rows and hands taps back to a listener.
 * PagingAdapter supplies the items through the DataLoader. Each bind fills the holder from one
 * ConsumableOrder and sets new click listeners on the row and its cancel view. Title and place
 * come from the nested Order, which may be null, while the time and price come from the
 * ConsumableOrder itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.module.studyroom.home.service.ConsumableOrder;
import com.vallenix.android.module.studyroom.home.service.Order;

import java.math.BigDecimal;

/**
 * The user's study-room bookings: what was booked, where, when and for how much. A tap on a row
 * or on its cancel button goes to the listener.
 */
public class ConsumableOrderAdapter extends PagingAdapter<ConsumableOrder, ConsumableOrderAdapter.ConsumableOrderViewHolder> {

    public interface OnOrderActionListener {
        void onOrderClick(int position, ConsumableOrder order);

        void onCancelClick(int position, ConsumableOrder order);
    }

    private final OnOrderActionListener listener;

    public ConsumableOrderAdapter(DataLoader loader, OnOrderActionListener listener) {
        super(loader);
        this.listener = listener;
    }

    @Override
    public ConsumableOrderViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConsumableOrderViewHolder(parent);
    }

    @Override
    public void onBindItemViewHolder(@NonNull ConsumableOrderViewHolder holder, int position) {
        ConsumableOrder order = getItem(position);
        holder.bind(order);
        // The position is read when the click happens, not at bind, so it stays right after rows
        // move. It can be RecyclerView.NO_POSITION (-1) while the row is being removed. The order
        // is the item captured at bind.
        holder.itemView.setOnClickListener(v -> listener.onOrderClick(holder.getAdapterPosition(), order));
        holder.cancel.setOnClickListener(v -> listener.onCancelClick(holder.getAdapterPosition(), order));
    }

    public static class ConsumableOrderViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView placeName;
        final TextView bookingTime;
        final TextView price;
        final View cancel;

        ConsumableOrderViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.studyroom_consumable_order_item, parent, false));
            title = itemView.findViewById(R.id.title);
            placeName = itemView.findViewById(R.id.place_name);
            bookingTime = itemView.findViewById(R.id.booking_time);
            price = itemView.findViewById(R.id.price);
            cancel = itemView.findViewById(R.id.cancel);
        }

        void bind(ConsumableOrder consumableOrder) {
            Order order = consumableOrder.getOrder();
            // A missing Order leaves the title and place empty instead of throwing.
            title.setText(order == null ? null : order.getTitle());
            placeName.setText(order == null ? null : order.getPlaceName());
            bookingTime.setText(BookingTimeFormatter.formatRange(consumableOrder.getBookingStartTimeMs(),
                    consumableOrder.getBookingEndTimeMs()));
            // The amount gets the full-width currency sign and keeps only its significant decimals
            // in plain notation. For example, 20 shows as "20" and not as "2E+1", which
            // stripTrailingZeros alone would give.
            price.setText("\uffe5" + BigDecimal.valueOf(consumableOrder.getTotalAmount()).stripTrailingZeros().toPlainString());
        }
    }
}
