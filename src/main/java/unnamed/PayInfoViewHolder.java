/*
 * Builds the pay-info row and keeps its text in step with the view model's selected product: each
 * new selection shows its product title after the "已选：" prefix, and a null selection empties the
 * text.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.business.salecenter.SaleCentersPayViewModel;

/**
 * The row under the products of a pay screen: the product picked.
 */
public class PayInfoViewHolder extends RecyclerView.ViewHolder {

    public PayInfoViewHolder(ViewGroup parent, SaleCentersPayViewModel viewModel) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.sale_center_pay_info_item, parent, false));
        TextView info = itemView.findViewById(R.id.pay_info);
        // The parent's context is cast to LifecycleOwner, so the list must sit in a screen that is
        // one, or a ClassCastException follows.
        viewModel.getSelectedProduct().observe((LifecycleOwner) parent.getContext(), selected ->
                info.setText(selected == null ? "" : "已选：" + selected.getProduct().getTitle()));
    }
}
