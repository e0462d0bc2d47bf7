/*
 * Payment screen opened by the order list for an unpaid order. It reuses SaleCenterPayActivity and
 * only supplies an EarnestPayPresenter whose callback changes what happens at the end. On success
 * it runs the base handling, shows a toast, returns RESULT_OK and finishes, which makes
 * StudyRoomOrderActivity reload its list. A PayException with reason 11 while earnestPayload is
 * set dismisses the dialog and pays again for the earnest order id after resetPayState(). Every
 * other failure goes to the base handler.
 */
package com.vallenix.android.module.studyroom.pay;

import android.app.Activity;

import com.vallenix.android.module.pay.huabei.SaleCenterPayActivity;
import com.vallenix.android.module.pay.huabei.pay.PayPresenter;
import com.vallenix.android.router.annotation.Route;

import unnamed.EarnestPayPresenter;
import unnamed.ToastUtils;

@Route("/studyroom/pay")
public class StudyRoomPayActivity extends SaleCenterPayActivity {

    @Override
    public PayPresenterWrapper createPresenter() {
        return new PayPresenterWrapper(new EarnestPayPresenter(this, new PayCallback() {
            @Override
            public void onPaySuccess(String orderNo) {
                super.onPaySuccess(orderNo);
                ToastUtils.show("支付成功");
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onPayFailed(Throwable e) {
                if (earnestPayload != null && e instanceof PayPresenter.PayException) {
                    PayPresenter.PayException payException = (PayPresenter.PayException) e;
                    if (payException.reason == 11) {
                        dialogManager.dismiss();
                        // The return skips super.onPayFailed, so the base failure handling does
                        // not run when the payment is retried.
                        payOrder(resetPayState(), earnestPayload.getEarnestOrderId());
                        return;
                    }
                }
                super.onPayFailed(e);
            }
        }));
    }
}
