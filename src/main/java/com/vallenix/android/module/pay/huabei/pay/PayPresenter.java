package com.vallenix.android.module.pay.huabei.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.util.L;
import com.vallenix.android.business.salecenter.data.Product;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import unnamed.ApiConfig;
import unnamed.PayCallback;
import unnamed.RetrofitFactory;

/**
 * Pays for a sale-center product with Alipay (instalments included): the server makes the order
 * and its signed Alipay request, Alipay takes the payment, and only the server's word on the
 * order makes it paid.
 */
public class PayPresenter {

    private final Activity activity;
    private final PayCallback callback;

    public PayPresenter(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void pay(Product product) {
        Service service = RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class);
        Observable.fromCallable(() -> {
            BaseRsp<Order> created = service.createOrder(product.getProductId()).blockingFirst();
            if (!created.isSuccess() || created.getData() == null) {
                throw new IllegalStateException("order not made: " + created.getMsg());
            }
            Order order = created.getData();
            Map<String, String> result = new PayTask(activity).payV2(order.payInfo, true);
            if (!"9000".equals(result.get("resultStatus"))) {
                throw new IllegalStateException("alipay: " + result.get("resultStatus"));
            }
            BaseRsp<Boolean> paid = service.getPayStatus(order.orderNo).blockingFirst();
            if (!paid.isSuccess() || !Boolean.TRUE.equals(paid.getData())) {
                throw new IllegalStateException("order " + order.orderNo + " not paid");
            }
            return order.orderNo;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onPaySuccess, e -> {
                    L.e(this, e.toString());
                    callback.onPayFailed();
                });
    }

    /**
     * An order of a product: its number and the signed Alipay request.
     */
    static class Order extends BaseData {
        String orderNo;
        String payInfo;
    }

    interface Service {

        @FormUrlEncoded
        @POST("sale_center/orders")
        Observable<BaseRsp<Order>> createOrder(@Field("product_id") long productId);

        @GET("sale_center/orders/{orderNo}/status")
        Observable<BaseRsp<Boolean>> getPayStatus(@Path("orderNo") String orderNo);
    }
}
