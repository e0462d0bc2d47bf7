/*
 * Runs the checkout for a lecture passed in the launch intent: it shows the title and price, loads
 * and lets the user change a delivery address when the lecture needs one, then pays by Alipay,
 * Weixin or Unionpay, or by a free-order call when the price is zero. Each paid path first creates
 * a server order on a worker thread, then hands off to its channel: Alipay's blocking PayTask runs
 * in the same thread, Weixin answers later through a local broadcast, and Unionpay returns through
 * onActivityResult. Worker threads reach the UI only through message codes on handler, which show
 * and dismiss progress dialogs and end in paySucc or payError. A successful channel answer is
 * confirmed by a server status check before success is reported. The fields orderId, address,
 * currPayChannel and weixinPrepayId carry state between these steps.
 */
package com.vallenix.android.uni.feature.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.exception.RequestAbortedException;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.ui.FbToast;
import com.vallenix.android.common.util.L;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.feature.address.api.AddressDefaultApi;
import com.vallenix.android.uni.feature.address.data.Address;
import com.vallenix.android.uni.feature.address.util.ActivityUtils;
import com.vallenix.android.uni.feature.pay.api.PayAlipayApi;
import com.vallenix.android.uni.feature.pay.api.PayFreeApi;
import com.vallenix.android.uni.feature.pay.api.PayGenOrderId;
import com.vallenix.android.uni.feature.pay.api.PayStatusApi;
import com.vallenix.android.uni.feature.pay.api.PayUnionpayApi;
import com.vallenix.android.uni.feature.pay.api.PayWeixinApi;
import com.vallenix.android.uni.feature.statistics.Statistics;
import com.vallenix.android.uni.fragment.dialog.DefaultAlertDialogFragment;
import com.vallenix.android.uni.ui.profile.ProfileItem;
import com.vallenix.truman.data.Lecture;
import com.vallenix.truman.data.PayAlipayInfo;
import com.vallenix.truman.data.PayOrder;
import com.vallenix.truman.data.PayWeixinInfo;
import com.vallenix.truman.data.alipay.PayAlipayResult;
import com.vallenix.truman.util.UiUtils;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class PayActivity extends BaseActivity {
    private static final String TAG = PayActivity.class.getName();
    /**
     * Intent extra keys read by readIntent. The lecture is required. The from value prefixes
     * analytics event names, so a missing one yields names such as "null_buy".
     */
    public static final String KEY_LECTURE = "lecture";
    public static final String KEY_FROM = "from";
    public static final String KEY_ORDER_ID = "orderId";

    /**
     * Request codes that route results back into onActivityResult.
     */
    public static final int REQUEST_CODE_UNIONPAY = 10;
    public static final int REQUEST_CODE_ADDRESS = 11;
    /**
     * Result code set by payError. paySucc passes -1, which is Activity.RESULT_OK, and back
     * navigation passes RESULT_CANCELED.
     */
    public static final int RESULT_FAIL = 10;
    /**
     * Fallback error codes for statistics when no code comes from the channel. The int is the
     * default for a missing Weixin errcode extra.
     */
    private static final String PAY_FAIL_UNKNOWN_ERROR = "-999999";
    private static final int PAY_FAIL_WEICHAT_UNKNOWN_ERROR = -999998;

    /**
     * Event names passed to payFailStatistics, one per paid channel.
     */
    private static final String STATICS_PAY_ALIPAY_FAIL = "alipay_fail";
    private static final String STATICS_PAY_CARD_FAIL = "card_fail";
    private static final String STATICS_PAY_WEICHAT_FAIL = "weichat_fail";

    private Lecture lecture;
    private String from;

    @ViewId(R.id.pay_product_name)
    TextView productNameView;

    @ViewId(R.id.pay_product_money)
    TextView productMoneyView;

    @ViewId(R.id.pay_channel_area)
    ViewGroup payChannelArea;

    @ViewId(R.id.pay_btn)
    View payBtn;

    @ViewId(R.id.pay_channel_group)
    RadioGroup payChannelGroup;

    /**
     * Order id from the most recent syncGenOrder on a paid path, read only for statistics. It
     * stays 0 on the free path and when order creation fails before assignment.
     */
    private int orderId;

    /**
     * Id of the checked channel radio button. pay() sends any id other than Weixin or Unionpay to
     * Alipay, so this default and an unknown id both pay by Alipay.
     */
    private int currPayChannel;
    private HashMap<Integer, Integer[]> payChannleDesc;

    /**
     * Starts on the Alipay channel so that a user who never touches the radio group pays by
     * Alipay.
     */
    public PayActivity() {
        currPayChannel = R.id.pay_channel_alipay;
        payChannleDesc = new HashMap<Integer, Integer[]>();
        Integer[] descAlipay = {R.string.pay_channel_alipay, R.string.pay_channel_tip_alipay};
        payChannleDesc.put(R.id.pay_channel_alipay, descAlipay);
        Integer[] descWeixin = {R.string.pay_channel_weixin, R.string.pay_channel_tip_weixin};
        payChannleDesc.put(R.id.pay_channel_weixin, descWeixin);
        Integer[] descUnionpay = {R.string.pay_channel_unionpay, R.string.pay_channel_tip_unionpay};
        payChannleDesc.put(R.id.pay_channel_unionpay, descUnionpay);
    }

    /**
     * Progress dialog shown by GEN_ORDER_START while the server order and channel parameters are
     * fetched. GEN_ORDER_END, PAY_SUCC and PAY_ERROR all dismiss it.
     */
    public static class GenOrderDialog extends FbProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.pay_gen_order);
        }
    }

    /**
     * Progress dialog shown during the default address lookup and during payCheckStatus.
     */
    public static class RefreshDataDialog extends FbProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.reload_data);
        }
    }

    /**
     * Alert shown by pay() when the lecture needs an address and none is set. The negative label
     * is null and only the positive label is supplied.
     */
    public static class DismissAddressDialog extends DefaultAlertDialogFragment {
        @Override
        protected String getTitle() {
            return getString(R.string.pay_no_address_alert);
        }

        @Override
        protected String getPositiveButtonLabel() {
            return getString(R.string.btn_know);
        }

        @Override
        protected String getNegativeButtonLabel() {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntent has already finished the activity when the lecture is missing, so setup stops
        // here.
        if (!readIntent()) return;
        // Registered before any payment can start so the Weixin result broadcast is caught.
        // onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("pay.weixin");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(payWeixinReceiver,
                intentFilter);
        // The handler must exist before initView wires the pay button, because every pay path
        // posts to it. It is built here on the main thread, so its callback runs there.
        initHandler();
        initView();
        render();
        // Only lectures that need an address trigger the lookup. Until it finishes,
        // defaultAddressChecked keeps the address area hidden.
        if (lecture.isHasAddress())
            checkDefaultAddress();
    }

    @Override
    public void onBackPressed() {
        // Back navigation always reports cancellation and finishes, without looking at any payment
        // in progress.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Returns false after showing a toast and finishing when no lecture extra is present, for
     * example when getIntent() is null.
     */
    private boolean readIntent() {
        if (getIntent() != null) {
            lecture = getIntent().getParcelableExtra(KEY_LECTURE);
            from = getIntent().getStringExtra(KEY_FROM);
        }
        if (lecture == null) {
            FbToast.makeText(getActivity(), R.string.illegal_call, Toast.LENGTH_LONG).show();
            finish();
            return false;
        }
        return true;
    }

    @ViewId(R.id.pay_address_area)
    ViewGroup addressArea;

    @ViewId(R.id.address_add)
    ProfileItem addAddressView;

    @ViewId(R.id.address_add_divider)
    View addressAddDivider;

    @ViewId(R.id.address_detail_area)
    ViewGroup addressDetailArea;

    @ViewId(R.id.address_detail_area_divider)
    View addressDetailAreaDivider;

    @ViewId(R.id.address_name)
    TextView addressNameView;

    @ViewId(R.id.address_phone)
    TextView addressPhoneView;

    @ViewId(R.id.address_detail)
    TextView addressFullyView;

    private Address address;

    /**
     * The address area starts hidden and renderAddress decides later whether to show it. Both
     * address entry points use REQUEST_CODE_ADDRESS so that onActivityResult can pick up the
     * chosen address.
     */
    private void initView() {
        addressArea.setVisibility(View.GONE);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        payChannelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                currPayChannel = checkedId;
            }
        });
        addAddressView.setProfileArrow(R.drawable.arrow_right_orange_normal);
        addAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Statistics.getInstance().onEvent(getBaseContext(), "pay_address_new");
                ActivityUtils.toAddressCreate(getActivity(), REQUEST_CODE_ADDRESS);
            }
        });
        addressDetailArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // address is non-null whenever this area can be tapped, because renderAddress only
                // shows the detail area when an address is set.
                ActivityUtils.toAddressSelect(getActivity(), address.getId(), REQUEST_CODE_ADDRESS);
            }
        });
    }

    private void render() {
        productNameView.setText(lecture.getTitle());
        productMoneyView.setText(UiUtils.formatPrice(lecture.getPrice()));
        // pay() goes straight to payFree for a zero price, whatever channel is checked, so the
        // channel choice is hidden.
        if (isFree()) {
            payChannelArea.setVisibility(View.GONE);
        }
        renderAddress();
    }

    /**
     * Chooses one of three states. The area is hidden when no address is needed or the lookup has
     * not finished. The add prompt shows when address is null. Otherwise the name, phone and full
     * address are shown.
     */
    private void renderAddress() {
        if (lecture.isHasAddress() && defaultAddressChecked) {
            addressArea.setVisibility(View.VISIBLE);
            if (address == null) {
                addAddressView.setVisibility(View.VISIBLE);
                addressAddDivider.setVisibility(View.VISIBLE);
                addressDetailArea.setVisibility(View.GONE);
                addressDetailAreaDivider.setVisibility(View.GONE);
            } else {
                addAddressView.setVisibility(View.GONE);
                addressAddDivider.setVisibility(View.GONE);
                addressDetailArea.setVisibility(View.VISIBLE);
                addressDetailAreaDivider.setVisibility(View.VISIBLE);
                addressNameView.setText(address.getName());
                addressPhoneView.setText(address.getPhone());
                addressFullyView.setText(address.getFullyAddress());
            }
        } else {
            addressArea.setVisibility(View.GONE);
        }
    }

    /**
     * Set in onFinish, not onSuccess, so renderAddress shows the area with whatever address the
     * lookup left, which may be null and then shows the add prompt.
     */
    private boolean defaultAddressChecked = false;

    /**
     * Shows the refresh dialog, stores a found address in onSuccess, then in onFinish marks the
     * lookup done, dismisses the dialog and redraws the address area.
     */
    private void checkDefaultAddress() {
        mContextDelegate.showDialog(RefreshDataDialog.class);
        new AddressDefaultApi() {
            @Override
            protected void onSuccess(Address address) {
                super.onSuccess(address);
                PayActivity.this.address = address;
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                defaultAddressChecked = true;
                mContextDelegate.dismissDialog(RefreshDataDialog.class);
                renderAddress();
            }
        }.call(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A Unionpay result code of 2 reports an error at once. Code 1 and every other code ask the
     * server for the real status. An address result of RESULT_OK replaces the address only when
     * the "address" extra is non-null. Code 1000 clears it so the add prompt shows. Other request
     * codes go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handle = false;
        switch (requestCode) {
        case REQUEST_CODE_UNIONPAY:
            handle = true;
            if (1 == resultCode)
                payCheckStatus();
            else if (2 == resultCode)
                handler.sendEmptyMessage(PAY_ERROR);
            else
                payCheckStatus();
            break;
        case REQUEST_CODE_ADDRESS:
            handle = true;
            if (RESULT_OK == resultCode) {
                Address selected = data.getParcelableExtra("address");
                if (selected != null) {
                    address = selected;
                    renderAddress();
                }
            } else if (1000 == resultCode) {
                address = null;
                renderAddress();
            }
            break;
        }
        if (!handle)
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(payWeixinReceiver);
        super.onDestroy();
    }

    /**
     * Message codes posted from worker threads, API callbacks and the Weixin receiver, and handled
     * on the main thread by the handler callback.
     */
    private static final int GEN_ORDER_START = 1;
    private static final int GEN_ORDER_END = 2;
    private static final int PAY_SUCC = 3;
    private static final int PAY_ERROR = 4;
    /**
     * Carries the redirect URL as msg.obj, and the callback casts it to String.
     */
    private static final int PAY_UNIONPAY_REDIRECT = 6;
    private static final int PAY_CHECK_STATUS = 10;

    private Handler handler;

    /**
     * PAY_SUCC and PAY_ERROR dismiss both dialogs because either may be showing: the order dialog
     * on a direct result, the refresh dialog after a status check. Unknown codes return false.
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean handled = true;
                switch (msg.what) {
                case GEN_ORDER_START:
                    mContextDelegate.showDialog(GenOrderDialog.class);
                    break;
                case GEN_ORDER_END:
                    mContextDelegate.dismissDialog(GenOrderDialog.class);
                    break;
                case PAY_SUCC:
                    mContextDelegate.dismissDialog(GenOrderDialog.class);
                    mContextDelegate.dismissDialog(RefreshDataDialog.class);
                    paySucc();
                    break;
                case PAY_ERROR:
                    mContextDelegate.dismissDialog(GenOrderDialog.class);
                    mContextDelegate.dismissDialog(RefreshDataDialog.class);
                    payError();
                    break;
                case PAY_CHECK_STATUS:
                    payCheckStatus();
                    break;
                case PAY_UNIONPAY_REDIRECT:
                    com.vallenix.android.uni.util.ActivityUtils.toUnionPay(getActivity(), (String) msg.obj,
                            REQUEST_CODE_UNIONPAY);
                    break;
                default:
                    handled = false;
                    break;
                }
                return handled;
            }
        });
    }

    /**
     * Hands the lecture id and the lecture back with result code -1 (RESULT_OK), then closes the
     * screen.
     */
    private void paySucc() {
        Intent intent = new Intent();
        intent.putExtra("key.lecture.id", lecture.getId());
        intent.putExtra("key.lecture", lecture);
        setResult(-1, intent);
        finish();
    }

    /**
     * Same extras as paySucc, but with RESULT_FAIL.
     */
    private void payError() {
        Intent intent = new Intent();
        intent.putExtra("key.lecture.id", lecture.getId());
        intent.putExtra("key.lecture", lecture);
        setResult(RESULT_FAIL, intent);
        finish();
    }

    /**
     * The address check comes first, so a lecture that needs an address is blocked even when free.
     * The from + "_buy" event is logged only for paid lectures.
     */
    private void pay() {
        if (lecture.isHasAddress() && address == null) {
            mContextDelegate.showDialog(DismissAddressDialog.class);
        } else if (isFree()) {
            payFree();
        } else {
            MobclickAgent.onEvent(getActivity(), from + "_buy");
            switch (currPayChannel) {
            case R.id.pay_channel_weixin:
                payWeixin();
                break;
            case R.id.pay_channel_unionpay:
                payUnionpay();
                break;
            default:
                payAlipay();
                break;
            }
        }
    }

    /**
     * The analytics events fire as soon as the thread starts, before the payment has any outcome.
     */
    private void payAlipay() {
        new PayAlipayThread().start();
        MobclickAgent.onEvent(getActivity(), "alipay");
        MobclickAgent.onEvent(getActivity(), from + "_alipay");
    }

    private void payWeixin() {
        new PayWeixinThread().start();
        MobclickAgent.onEvent(getActivity(), "weichat_pay");
        MobclickAgent.onEvent(getActivity(), from + "_weichat_pay");
    }

    /**
     * Unlike the Alipay and Weixin paths, this runs as an AsyncTask instead of a plain Thread.
     */
    private void payUnionpay() {
        new PayUnionTask().execute();
        MobclickAgent.onEvent(getActivity(), "card_pay");
        MobclickAgent.onEvent(getActivity(), from + "_card_pay");
    }

    private void payFree() {
        new PayFreeTask().execute();
    }

    /**
     * Called on the main thread from onActivityResult, the handler and the Weixin receiver. A true
     * status posts PAY_SUCC. A false status records a status failure under the channel description
     * and posts PAY_ERROR. An exception thrown while building or starting the call does the same
     * in reverse order.
     */
    private void payCheckStatus() {
        mContextDelegate.showDialog(RefreshDataDialog.class);
        try {
            new PayStatusApi(String.valueOf(lecture.getId())) {
                @Override
                protected void onSuccess(Boolean paySucc) {
                    if (paySucc) {
                        if (currPayChannel == R.id.pay_channel_unionpay) {
                            MobclickAgent.onEvent(getActivity(), "card_success");
                            MobclickAgent.onEvent(getActivity(), "card_sucess");
                        }
                        // 支付成功
                        handler.sendEmptyMessage(PAY_SUCC);
                    } else {
                        payStatusFailStatistics(getPayChannelDesc());
                        // 支付失败
                        handler.sendEmptyMessage(PAY_ERROR);
                    }
                }
            }.call(getActivity());
        } catch (Exception e) {
            handler.sendEmptyMessage(PAY_ERROR);
            payStatusFailStatistics(getPayChannelDesc());
        }
    }

    /**
     * Creates the order, then calls the free-pay API, both synchronously. Success returns early
     * after PAY_SUCC, so PAY_ERROR is reached only when one of the two caught exception types was
     * thrown.
     */
    public class PayFreeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                handler.sendEmptyMessage(GEN_ORDER_START);
                syncGenOrder();
                new PayFreeApi(lecture.getId()).syncCall(getActivity());
                handler.sendEmptyMessage(PAY_SUCC);
                return null;
            } catch (ApiException e) {
                e.printStackTrace();
            } catch (RequestAbortedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(PAY_ERROR);
            return null;
        }
    }

    /**
     * Creates the order, then asks the Unionpay API for a payment page. onRedirect closes the
     * order dialog and posts the redirect URL, and the main thread opens the Unionpay screen with
     * REQUEST_CODE_UNIONPAY. Any exception that escapes ends in card_fail statistics with the
     * fallback code and PAY_ERROR.
     */
    class PayUnionTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                handler.sendEmptyMessage(GEN_ORDER_START);
                String lectrureId = String.valueOf(lecture.getId());
                PayOrder order = syncGenOrder();
                orderId = order.getId();
                try {
                    new PayUnionpayApi(String.valueOf(lectrureId), String.valueOf(order.getId()),
                            1, "", new PayUnionpayApi.Listener() {

                        @Override
                        public void onRedirect(String redirectUrl) {
                            handler.sendEmptyMessage(GEN_ORDER_END);
                            handler.sendMessage(handler.obtainMessage(PAY_UNIONPAY_REDIRECT,
                                    redirectUrl));

                        }
                    }).syncCall(getActivity());
                } catch (HttpStatusException hse) {
                    // A 302 or 301 status is swallowed and treated like a normal return. Any other
                    // status is rethrown to the outer catch.
                    if (hse.getStatusCode() != HttpStatus.SC_MOVED_TEMPORARILY
                            && hse.getStatusCode() != HttpStatus.SC_MOVED_PERMANENTLY)
                        throw hse;
                }
                // Reached after syncCall returns or after a redirect status was swallowed. The
                // order dialog is dismissed here as well as in onRedirect.
                handler.sendEmptyMessage(GEN_ORDER_END);
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            payFailStatistics(STATICS_PAY_CARD_FAIL, PAY_FAIL_UNKNOWN_ERROR);
            handler.sendEmptyMessage(PAY_ERROR);
            return null;
        }
    }

    /**
     * Creates the order, fetches the signed Weixin parameters and sends a PayReq through the
     * Weixin SDK. The result is not returned here but arrives later as the "pay.weixin" local
     * broadcast. Any exception before the hand-off records weichat_fail with the fallback code and
     * posts PAY_ERROR.
     */
    class PayWeixinThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                handler.sendEmptyMessage(GEN_ORDER_START);
                String lectureId = String.valueOf(lecture.getId());
                PayOrder order = syncGenOrder();
                orderId = order.getId();

                PayWeixinInfo payWeixinInfo = new PayWeixinApi(String.valueOf(lectureId),
                        String.valueOf(order.getId()), 1).syncCall(getActivity());
                L.d(TAG, "Pay weixin order:" + payWeixinInfo.toString());
                handler.sendEmptyMessage(GEN_ORDER_END);

                PayReq req = new PayReq();
                req.appId = payWeixinInfo.getAppid();
                req.partnerId = payWeixinInfo.getPartnerid();
                req.prepayId = payWeixinInfo.getPrepayid();
                // Stored so that payWeixinReceiver acts only on the broadcast for this request.
                weixinPrepayId = req.prepayId;
                req.packageValue = payWeixinInfo.getPackage();
                req.nonceStr = payWeixinInfo.getNoncestr();
                req.timeStamp = payWeixinInfo.getTimestamp();
                req.sign = payWeixinInfo.getSign();
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(getActivity(), null);
                iwxapi.registerApp("YOUR_WEIXIN_APP_ID");
                // 将该app注册到微信
                iwxapi.sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
                payFailStatistics(STATICS_PAY_WEICHAT_FAIL, PAY_FAIL_UNKNOWN_ERROR);
                handler.sendEmptyMessage(PAY_ERROR);
            }
        }
    }

    /**
     * Runs on a worker thread because PayTask.pay blocks until the Alipay flow ends. The order
     * dialog is closed before the Alipay UI opens.
     */
    class PayAlipayThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                handler.sendEmptyMessage(GEN_ORDER_START);
                String lectrureId = String.valueOf(lecture.getId());
                PayOrder order = syncGenOrder();
                orderId = order.getId();
                L.d(TAG, "genOrder: " + order.getId());
                PayAlipayInfo payAlipayInfo = new PayAlipayApi(String.valueOf(lectrureId),
                        String.valueOf(order.getId()), 1, "").syncCall(getActivity());
                L.d(TAG, "getPaySecret success");
                handler.sendEmptyMessage(GEN_ORDER_END);

                String orderInfo = genOrderInfo(payAlipayInfo);
                L.d(TAG, "orderInfo: " + orderInfo);
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(orderInfo, true);
                L.d(TAG, "alipay result: " + result);
                PayAlipayResult payResult = new PayAlipayResult(result);

                // "9000" does not post PAY_SUCC directly: it posts PAY_CHECK_STATUS so the server
                // confirms payment first. On "6001" no message is posted, so the screen stays open
                // for another attempt. Any other status is recorded with its own code and posts
                // PAY_ERROR.
                if ("9000".equals(payResult.getResultStatus())) {
                    // 支付成功, 验证订单支付状态
                    handler.sendEmptyMessage(PAY_CHECK_STATUS);
                    MobclickAgent.onEvent(getActivity(), "alipay_success");
                } else if ("6001".equals(payResult.getResultStatus())) {
                    // 用户取消
                    MobclickAgent.onEvent(getActivity(), "alipay_cancel");
                    MobclickAgent.onEvent(getActivity(), from + "_alipay_cancel");
                } else {
                    payFailStatistics(STATICS_PAY_ALIPAY_FAIL, payResult.getResultStatus());
                    handler.sendEmptyMessage(PAY_ERROR);
                }
            } catch (Exception e) {
                e.printStackTrace();
                payFailStatistics(STATICS_PAY_ALIPAY_FAIL, PAY_FAIL_UNKNOWN_ERROR);
                handler.sendEmptyMessage(PAY_ERROR);
            }
        }

        /**
         * Joins the fields as key="value" pairs separated by &, in a fixed order, skipping null
         * fields. For example a charset of "utf-8" and a body of "Math" give
         * _input_charset="utf-8"&body="Math". Only the sign is URL-encoded.
         */
        private String genOrderInfo(PayAlipayInfo payAlipayInfo) {
            String orderInfo = "";
            if (payAlipayInfo.get_input_charset() != null) {
                orderInfo += "_input_charset=" + "\"" + payAlipayInfo.get_input_charset() + "\"";
            }
            if (payAlipayInfo.getBody() != null) {
                orderInfo += "&body=" + "\"" + payAlipayInfo.getBody() + "\"";
            }
            if (payAlipayInfo.getIt_b_pay() != null) {
                orderInfo += "&it_b_pay=" + "\"" + payAlipayInfo.getIt_b_pay() + "\"";
            }
            if (payAlipayInfo.getNotify_url() != null) {
                orderInfo += "&notify_url=" + "\"" + payAlipayInfo.getNotify_url() + "\"";
            }
            if (payAlipayInfo.getOut_trade_no() != null) {
                orderInfo += "&out_trade_no=" + "\"" + payAlipayInfo.getOut_trade_no() + "\"";
            }
            if (payAlipayInfo.getPartner() != null) {
                orderInfo += "&partner=" + "\"" + payAlipayInfo.getPartner() + "\"";
            }
            if (payAlipayInfo.getPayment_type() != null) {
                orderInfo += "&payment_type=" + "\"" + payAlipayInfo.getPayment_type() + "\"";
            }
            if (payAlipayInfo.getSeller_id() != null) {
                orderInfo += "&seller_id=" + "\"" + payAlipayInfo.getSeller_id() + "\"";
            }
            if (payAlipayInfo.getService() != null) {
                orderInfo += "&service=" + "\"" + payAlipayInfo.getService() + "\"";
            }
            if (payAlipayInfo.getSubject() != null) {
                orderInfo += "&subject=" + "\"" + payAlipayInfo.getSubject() + "\"";
            }
            if (payAlipayInfo.getTotal_fee() != null) {
                orderInfo += "&total_fee=" + "\"" + payAlipayInfo.getTotal_fee() + "\"";
            }
            if (payAlipayInfo.getSign() != null) {
                try {
                    // UTF-8 is a charset every Java runtime must support, so this encode call does
                    // not reach the catch in practice.
                    String tmpSign = URLEncoder.encode(payAlipayInfo.getSign(), "UTF-8");
                    orderInfo += "&sign=" + "\"" + tmpSign + "\"";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (payAlipayInfo.getSign_type() != null) {
                orderInfo += "&sign_type=" + "\"" + payAlipayInfo.getSign_type() + "\"";
            }
            return orderInfo;
        }
    }

    /**
     * Free means a price of exactly 0. A null lecture counts as not free.
     */
    private boolean isFree() {
        return lecture != null && lecture.getPrice() == 0;
    }

    /**
     * Makes a blocking network call, so only the worker threads and tasks call it. It throws when
     * an address is required but missing, because the address can be cleared after pay() checks
     * it. The address id is sent only for lectures that need an address.
     */
    private PayOrder syncGenOrder() throws ApiException, RequestAbortedException {
        if (lecture.isHasAddress() && address == null) {
            throw new ApiException("Illegal address status");
        }
        PayGenOrderId api;
        if (lecture.isHasAddress())
            api = new PayGenOrderId(lecture.getId(), address.getId());
        else
            api = new PayGenOrderId(lecture.getId());
        return api.syncCall(getActivity());
    }

    /**
     * orderId is still 0 when the failure came before an order was created.
     */
    private void payFailStatistics(String event, String errorCode) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderId", String.valueOf(orderId));
        map.put("errorCode", errorCode);
        Statistics.getInstance().onEvent(getActivity(), event, map);
    }

    /**
     * Event name is the channel description with "_status_fail" appended. It carries only the
     * order id.
     */
    private void payStatusFailStatistics(String event) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderId", String.valueOf(orderId));
        Statistics.getInstance().onEvent(getActivity(), event + "_status_fail", map);
    }

    private void payExceptionStatistics(Exception e) {
        String tag = "pay_exception";
        BuglyLog.e(tag, "payChannel:" + getPayChannelDesc());
        BuglyLog.e(tag, "OrderId:" + orderId);
        if (e instanceof HttpStatusException) {
            BuglyLog.e(tag, "baseUrl:" + ((HttpStatusException) e).getBaseUrl());
            int code = ((HttpStatusException) e).getStatusCode();
            if (code >= 300 && code < 400) {
                String location = "";
                Header[] headers = ((HttpStatusException) e).getResponse().getHeaders("Location");
                if (headers.length > 0) {
                    location = headers[0].getValue();
                }
                BuglyLog.e(tag, "Location:" + location);
            }
        }
        CrashReport.postCatchedException(e);
    }

    private String getPayChannelDesc() {
        return getPayChannelDesc(currPayChannel);
    }

    private String getPayChannelDesc(int payChannel) {
        String desc = "unknown";
        switch (payChannel) {
        case R.id.pay_channel_alipay:
        case R.id.pay_channel_weixin:
        case R.id.pay_channel_unionpay:
            desc = "card";
            break;
        }
        return desc;
    }

    /**
     * Prepay id of the last Weixin request, written by PayWeixinThread. A broadcast whose prepay
     * id is missing or differs is ignored.
     */
    private String weixinPrepayId;
    /**
     * errCode -2 records only cancel events. 0 records success events and starts the server status
     * check. Any other code, including the default used when the extra is missing, records
     * weichat_fail with that code but posts no message, so the screen stays open.
     */
    private BroadcastReceiver payWeixinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("pay.weixin".equals(intent.getAction())) {
                int errCode = intent.getIntExtra("key.pay.weixin.errcode",
                        PAY_FAIL_WEICHAT_UNKNOWN_ERROR);
                String errMsg = intent.getStringExtra("key.pay.weixin.errmsg");
                String prepayId = intent.getStringExtra("key.pay.weixin.prepayId");
                if (weixinPrepayId != null && weixinPrepayId.equals(prepayId)) {
                    if (-2 == errCode) {
                        MobclickAgent.onEvent(getActivity(), "weichat_cancel");
                        MobclickAgent.onEvent(getActivity(), from + "_weichat_cancel");
                    } else if (errCode == 0) {
                        // 支付成功
                        MobclickAgent.onEvent(getActivity(), "weichat_success");
                        MobclickAgent.onEvent(getActivity(), "weichat_sucess");
                        payCheckStatus();
                    } else {
                        payFailStatistics(STATICS_PAY_WEICHAT_FAIL, String.valueOf(errCode));
                    }
                }
            }
        }
    };
}
