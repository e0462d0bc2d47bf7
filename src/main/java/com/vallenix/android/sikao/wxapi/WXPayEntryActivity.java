/*
 * Acts as the WeChat open SDK's entry point for payment results, shown with a transparent layout.
 * The IWXAPI is created and registered with the configured app id in onCreate, then handleIntent
 * dispatches the incoming intent to onReq or onResp. Later intents reaching an existing instance
 * go through onNewIntent and the same dispatch. A payment response is rebroadcast locally under
 * the action "pay.weixin" and the activity finishes; everything else is logged and ignored.
 */
package com.vallenix.android.sikao.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.vallenix.android.common.util.L;
import com.vallenix.android.sikao.R;
import com.vallenix.android.uni.BuildConfig;
import com.vallenix.android.uni.UniRuntime;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private static final String TAG = WXPayEntryActivity.class.getName();

    /**
     * Assigned once in onCreate and reused by onNewIntent, which assumes it is already non-null.
     */
    IWXAPI iwxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        L.e(TAG, "onCreate");

        iwxapi = WXAPIFactory.createWXAPI(this, BuildConfig.WEIXIN_APP_ID, true);
        iwxapi.registerApp(BuildConfig.WEIXIN_APP_ID);

        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent being handled now.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.transparent;
    }

    @Override
    public void onReq(BaseReq baseReq) {
        L.e(TAG, "onReq");
        // do nothing
    }

    @Override
    public void onResp(BaseResp baseResp) {
        L.d(TAG, String.format("onResp: type:%s, errCode:%s, errStr:%s",
                baseResp.getType(), baseResp.errCode, baseResp.errStr));
        // 5: pay-by-WeChat response
        if (5 == baseResp.getType()) {
            Intent intent = new Intent("pay.weixin");
            intent.putExtra("key.pay.weixin.errcode", baseResp.errCode);
            intent.putExtra("key.pay.weixin.errmsg", baseResp.errStr);
            if (baseResp instanceof PayResp) {
                // prepayId is added only when the SDK delivered a PayResp; other response classes
                // carry just the code and message extras.
                intent.putExtra("key.pay.weixin.prepayId", ((PayResp) baseResp).prepayId);
            }
            ((UniRuntime)UniRuntime.getInstance()).sendLocalBroadCast(intent);
            finish();
        }
    }
}
