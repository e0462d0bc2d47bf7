package unnamed;

import com.vallenix.android.business.salecenter.data.Product;

/**
 * The product the user picked to pay for.
 */
public class SelectedProduct {

    private final Product product;

    public SelectedProduct(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
