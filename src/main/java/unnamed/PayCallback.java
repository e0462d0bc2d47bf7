package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.vallenix.android.module.pay.huabei.pay.PayPresenter;

/**
 * What a pay screen does when its payment ends: once paid it closes with RESULT_OK (and the
 * result data given); otherwise it says the payment is not done and stays open.
 */
public class PayCallback implements PayPresenter.Callback {

    private final Activity activity;
    private final Intent resultData;

    public PayCallback(Activity activity, Intent resultData) {
        this.activity = activity;
        this.resultData = resultData;
    }

    @Override
    public void onPaySuccess(String orderNo) {
        ToastUtils.show("支付成功");
        activity.setResult(Activity.RESULT_OK, resultData);
        activity.finish();
    }

    @Override
    public void onPayFailed(Throwable e) {
        onPayFailed();
    }

    public void onPayFailed() {
        ToastUtils.show("支付未完成");
    }
}
