package unnamed;

import com.vallenix.android.business.salecenter.data.Product;
import com.vallenix.android.module.pay.huabei.SaleCenterPayActivity;
import com.vallenix.android.module.pay.huabei.pay.PayPresenter;
import com.vallenix.android.retrofit.data.BaseRsp;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Pays for a product that is booked with an earnest (deposit) order, such as a study-room seat.
 * When the server answers that the product already has an earnest order (code 11), that order is
 * kept as the page's earnestPayload and the payment fails with reason 11, for the page to pay
 * that order instead.
 */
public class EarnestPayPresenter extends PayPresenter {

    interface Service {
        @POST("sale/orders/earnest")
        Observable<BaseRsp<SaleCenterPayActivity.EarnestPayload>> createEarnestOrder(@Body Product product);
    }

    private final SaleCenterPayActivity page;

    public EarnestPayPresenter(SaleCenterPayActivity page, Callback callback) {
        super(page, callback);
        this.page = page;
    }

    @Override
    protected Observable<PayOrder> createOrder(Product product) {
        return service(Service.class).createEarnestOrder(product).map(rsp -> {
            if (rsp.getCode() == PayException.REASON_EARNEST_ORDER && rsp.getData() != null) {
                page.earnestPayload = rsp.getData();
                throw new PayException(PayException.REASON_EARNEST_ORDER, rsp.getMsg());
            }
            if (!rsp.isSuccess() || rsp.getData() == null) {
                throw new PayException(PayException.REASON_ORDER, rsp.getMsg());
            }
            return rsp.getData();
        });
    }
}
