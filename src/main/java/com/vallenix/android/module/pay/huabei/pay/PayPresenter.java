package com.vallenix.android.module.pay.huabei.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallenix.android.business.salecenter.data.Product;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.uni.BuildConfig;
import com.vallenix.truman.data.PayWeixinInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import unnamed.ApiConfig;
import unnamed.RetrofitFactory;

/**
 * Pays for a product of the sale center: the server makes the order (or an order already made is
 * paid again), the pay channel (WeChat) takes the money, and only the server's pay status of the
 * order counts: paid goes to onPaySuccess, anything else to onPayFailed with a PayException.
 */
public class PayPresenter {

    public interface Callback {
        void onPaySuccess(String orderNo);

        void onPayFailed(Throwable e);
    }

    /**
     * Why a payment did not go through.
     */
    public static class PayException extends Exception {
        /** The server refused to make the order. */
        public static final int REASON_ORDER = 1;
        /** The pay channel could not be reached. */
        public static final int REASON_CHANNEL = 2;
        /** The server does not count the order as paid. */
        public static final int REASON_UNPAID = 3;
        /** The product already has an unpaid earnest order, which is to be paid instead. */
        public static final int REASON_EARNEST_ORDER = 11;

        public final int reason;

        public PayException(int reason, String message) {
            super(message);
            this.reason = reason;
        }
    }

    /**
     * How the user pays.
     */
    public static class PayState {
        public static final int CHANNEL_WEIXIN = 1;

        public final int channel;

        public PayState(int channel) {
            this.channel = channel;
        }
    }

    /**
     * An order the server made.
     */
    public static class PayOrder {
        public long orderId;
        public String orderNo;
    }

    interface Service {
        @POST("sale/orders")
        Observable<BaseRsp<PayOrder>> createOrder(@Body Product product);

        @GET("sale/orders/{orderId}/weixin")
        Observable<BaseRsp<PayWeixinInfo>> getWeixinPayInfo(@Path("orderId") long orderId);

        @GET("sale/orders/{orderId}/status")
        Observable<BaseRsp<Boolean>> getPayStatus(@Path("orderId") long orderId);
    }

    protected final FbActivity activity;
    private final Callback callback;
    private PayOrder payingOrder;
    private String prepayId;
    private BroadcastReceiver weixinReceiver;

    public PayPresenter(FbActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    protected static <T> T service(Class<T> service) {
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), service);
    }

    /**
     * Pays the order orderId, or a new order of the product when orderId is 0.
     */
    public void pay(PayState state, Product product, long orderId) {
        Observable<PayOrder> order;
        if (orderId != 0) {
            PayOrder existing = new PayOrder();
            existing.orderId = orderId;
            order = Observable.just(existing);
        } else {
            order = createOrder(product);
        }
        order.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::payByWeixin, callback::onPayFailed);
    }

    /**
     * Asks the server for a new order of the product.
     */
    protected Observable<PayOrder> createOrder(Product product) {
        return service(Service.class).createOrder(product).map(rsp -> {
            if (!rsp.isSuccess() || rsp.getData() == null) {
                throw new PayException(PayException.REASON_ORDER, rsp.getMsg());
            }
            return rsp.getData();
        });
    }

    private void payByWeixin(PayOrder order) {
        payingOrder = order;
        service(Service.class).getWeixinPayInfo(order.orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    if (!rsp.isSuccess() || rsp.getData() == null) {
                        callback.onPayFailed(new PayException(PayException.REASON_CHANNEL, rsp.getMsg()));
                        return;
                    }
                    PayWeixinInfo info = rsp.getData();
                    PayReq req = new PayReq();
                    req.appId = info.getAppid();
                    req.partnerId = info.getPartnerid();
                    req.prepayId = info.getPrepayid();
                    req.packageValue = info.getPackage();
                    req.nonceStr = info.getNoncestr();
                    req.timeStamp = info.getTimestamp();
                    req.sign = info.getSign();
                    prepayId = req.prepayId;
                    listenWeixinResult();
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, BuildConfig.WEIXIN_APP_ID);
                    api.registerApp(BuildConfig.WEIXIN_APP_ID);
                    // Without WeChat nothing is sent; the order's status still decides.
                    if (!api.sendReq(req)) {
                        checkPayStatus();
                    }
                }, callback::onPayFailed);
    }

    /**
     * WeChat's answer comes back through WXPayEntryActivity as the local broadcast pay.weixin.
     */
    private void listenWeixinResult() {
        if (weixinReceiver != null) {
            return;
        }
        weixinReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (prepayId != null && prepayId.equals(intent.getStringExtra("key.pay.weixin.prepayId"))) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                    weixinReceiver = null;
                    checkPayStatus();
                }
            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(weixinReceiver, new IntentFilter("pay.weixin"));
    }

    private void checkPayStatus() {
        final PayOrder order = payingOrder;
        service(Service.class).getPayStatus(order.orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    if (rsp.isSuccess() && Boolean.TRUE.equals(rsp.getData())) {
                        callback.onPaySuccess(order.orderNo != null ? order.orderNo : String.valueOf(order.orderId));
                    } else {
                        callback.onPayFailed(new PayException(PayException.REASON_UNPAID, rsp.getMsg()));
                    }
                }, callback::onPayFailed);
    }
}
