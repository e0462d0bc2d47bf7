/*
 * Fills an interview-review product cell: the title, the price with two decimals, and the
 * recommendation text, which is shown only for a recommended product. The item view's selected
 * state follows the product's, so the layout can draw a picked cell differently.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.module.interview_qa.pay.remark.InterviewRemarkProductInfo;

/**
 * A cell of an interview-review product: title, price, the recommendation and whether it is
 * picked.
 */
public class RemarkProductViewHolder extends RecyclerView.ViewHolder {

    public RemarkProductViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public void bind(InterviewRemarkProductInfo product) {
        // PriceFormatter rounds half up, so a price of 99 shows as "99.00" and 12.345 shows as
        // "12.35".
        new ViewHelper(itemView)
                .setText(R.id.product_title, product.getTitle())
                .setText(R.id.product_price, PriceFormatter.format(product.getPrice(), 2))
                .setText(R.id.product_recommend, product.getRecommendDesc())
                .setVisibility(R.id.product_recommend, product.isRecommend() ? View.VISIBLE : View.GONE);
        itemView.setSelected(product.isSelected());
    }
}
