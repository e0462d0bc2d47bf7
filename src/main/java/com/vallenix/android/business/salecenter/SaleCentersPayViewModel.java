package com.vallenix.android.business.salecenter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vallenix.android.business.salecenter.data.ProductOrderDiscountInfo;
import com.vallenix.android.module.pay.huabei.pay.PayPresenter;

import unnamed.SelectedProduct;
import unnamed.ViewModelProviders;

/**
 * The payment of a sale-center screen: the product picked, what it costs, and its payment through
 * the screen's pay presenter.
 */
public class SaleCentersPayViewModel extends ViewModel {

    private final MutableLiveData<SelectedProduct> selectedProduct = new MutableLiveData<>();
    private final MutableLiveData<ProductOrderDiscountInfo> discountInfo = new MutableLiveData<>();
    private PayPresenter payPresenter;

    public static SaleCentersPayViewModel get(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(SaleCentersPayViewModel.class);
    }

    public static void bindPayPresenter(FragmentActivity activity, PayPresenter payPresenter) {
        get(activity).payPresenter = payPresenter;
    }

    public LiveData<SelectedProduct> getSelectedProduct() {
        return selectedProduct;
    }

    /**
     * Without a coupon the order costs the product's price.
     */
    public void setSelectedProduct(SelectedProduct product) {
        selectedProduct.setValue(product);
        discountInfo.setValue(new ProductOrderDiscountInfo(product.getProduct().getPrice()));
    }

    public LiveData<ProductOrderDiscountInfo> getDiscountInfo() {
        return discountInfo;
    }

    /**
     * Pays for the picked product by WeChat with a new order; nothing is picked, nothing is paid.
     */
    public void pay() {
        SelectedProduct product = selectedProduct.getValue();
        if (payPresenter != null && product != null) {
            payPresenter.pay(new PayPresenter.PayState(PayPresenter.PayState.CHANNEL_WEIXIN), product.getProduct(), 0);
        }
    }
}
