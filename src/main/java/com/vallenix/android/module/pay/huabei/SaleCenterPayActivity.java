package com.vallenix.android.module.pay.huabei;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.salecenter.data.Product;
import com.vallenix.android.module.pay.huabei.pay.PayPresenter;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.R;

import java.math.BigDecimal;

import unnamed.ToastUtils;

/**
 * The pay page of a sale-center product: its title and price, and the pay button. Paying runs
 * through the presenter that createPresenter gives; a progress dialog shows meanwhile.
 */
@Route("/sale/center/pay")
public class SaleCenterPayActivity extends BaseActivity {

    @RequestParam
    public Product product;
    /**
     * The earnest (deposit) order the server named when it refused a new order; null until then.
     */
    public EarnestPayload earnestPayload;

    private PayPresenterWrapper presenter;
    private PayPresenter.PayState payState;

    @Override
    public int getLayoutId() {
        return R.layout.sale_center_pay_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (product == null) {
            ToastUtils.show(getString(R.string.illegal_call));
            finish();
            return;
        }
        presenter = createPresenter();
        ((TextView) findViewById(R.id.pay_product_name)).setText(product.getTitle());
        ((TextView) findViewById(R.id.pay_product_money)).setText(
                "\uffe5" + BigDecimal.valueOf(product.getPrice()).stripTrailingZeros().toPlainString());
        findViewById(R.id.pay_btn).setOnClickListener(v -> payOrder(resetPayState(), 0));
    }

    public PayPresenterWrapper createPresenter() {
        return new PayPresenterWrapper(new PayPresenter(this, new PayCallback()));
    }

    /**
     * Starts a payment afresh (paid through WeChat) and gives its state.
     */
    public PayPresenter.PayState resetPayState() {
        payState = new PayPresenter.PayState(PayPresenter.PayState.CHANNEL_WEIXIN);
        return payState;
    }

    /**
     * Pays the order orderId, or a new order of the product when orderId is 0.
     */
    public void payOrder(PayPresenter.PayState state, long orderId) {
        dialogManager.showProgress(this, getString(R.string.sale_center_paying));
        presenter.pay(state, product, orderId);
    }

    /**
     * The page's answer to a payment: the progress dialog goes; a failure says why.
     */
    public class PayCallback implements PayPresenter.Callback {

        @Override
        public void onPaySuccess(String orderNo) {
            dialogManager.dismiss();
        }

        @Override
        public void onPayFailed(Throwable e) {
            dialogManager.dismiss();
            ToastUtils.show(e != null && !TextUtils.isEmpty(e.getMessage())
                    ? e.getMessage() : getString(R.string.sale_center_pay_failed));
        }
    }

    /**
     * The presenter the page pays through.
     */
    public static class PayPresenterWrapper {

        private final PayPresenter presenter;

        public PayPresenterWrapper(PayPresenter presenter) {
            this.presenter = presenter;
        }

        public void pay(PayPresenter.PayState state, Product product, long orderId) {
            presenter.pay(state, product, orderId);
        }
    }

    /**
     * What the server answers about an earnest order: the order made, or the earnest order that
     * already stands for the product.
     */
    public static class EarnestPayload extends PayPresenter.PayOrder {

        private long earnestOrderId;

        public long getEarnestOrderId() {
            return earnestOrderId;
        }
    }
}
