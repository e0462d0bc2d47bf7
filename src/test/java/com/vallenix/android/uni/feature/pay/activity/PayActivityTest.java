/*
 * Robolectric tests of the lecture pay screen. The screen is opened through
 * ActivityUtils.toPayActivity from a bare Activity with request code 1, and the fake backend of
 * BackendRule answers order creation with id 31 and reports lecture 7 as unpaid. Each payment path
 * first creates the order, then asks its channel's path with that order id. Whatever the channel
 * or the bank page reports, the screen finishes with RESULT_OK only when /pay/status/7 answers
 * true. WeChat answers are fed in through WXPayEntryActivity, and UnionPay results through
 * UnionpayActivity and receiveResult. A free lecture sent by post is also covered: it waits for a
 * default address and is then taken without a channel.
 */
package com.vallenix.android.uni.feature.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.sikao.wxapi.WXPayEntryActivity;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.truman.activity.UnionpayActivity;
import com.vallenix.truman.data.Lecture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

/**
 * Buying a lecture, as its detail screen opens the pay screen: an order is made, the chosen
 * payment service is asked, and only the server's pay status makes the lecture paid. Without the
 * payment apps the lecture stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void orderService() {
        FbRuntime.getInstance().setCurrentActivity(null);
        // Every order the screen creates gets id 31, which later requests carry as orderId.
        server.backend().put("/android/sikao/pay/orders", "{\"id\":31}");
        // "false" keeps lecture 7 unpaid unless a test replaces it with "true".
        server.backend().put("/android/sikao/pay/status/7", "false");
    }

    private static PayActivity open(String lecture) {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // The lecture is parsed from JSON. 1 is the request code that the next lines check.
        ActivityUtils.toPayActivity(detail, new Gson().fromJson(lecture, Lecture.class), "lecture", 1);
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        return Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
    }

    private static PayActivity open() {
        return open("{\"id\":7,\"title\":\"行测精讲\",\"price\":99.5}");
    }

    /**
     * True once any request has gone to the path, whatever its method.
     */
    private boolean asked(String path) {
        return server.backend().requests().stream().anyMatch(r -> r.path.equals(path));
    }

    /**
     * Builds the entry activity the WeChat SDK would start and hands its onResp the response.
     * Idling afterwards runs whatever it posted to the main thread.
     */
    private static void weixinAnswers(int errCode, String prepayId) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = prepayId;
        entry.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alipayWithoutTheAlipayAppLeavesTheLectureUnpaid() {
        // The signed order parameters the alipay path returns for order 31.
        server.backend().put("/android/sikao/pay/alipay", "{\"partner\":\"2088000\",\"out_trade_no\":\"31\","
                + "\"subject\":\"行测精讲\",\"total_fee\":\"99.50\",\"sign\":\"c2lnbg==\",\"sign_type\":\"RSA\"}");
        PayActivity activity = open();
        assertEquals("行测精讲", ((TextView) activity.findViewById(R.id.pay_product_name)).getText().toString());
        // A price of 99.5 is shown as "99.5", without a currency sign or padding.
        assertEquals("99.5", ((TextView) activity.findViewById(R.id.pay_product_money)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_channel_area).getVisibility());

        activity.findViewById(R.id.pay_btn).performClick();
        // With no Alipay app installed the payment cannot run, and the screen finishes on its own.
        BackendRule.await(activity::isFinishing);

        // Request 0 creates the order for lecture 7. Request 1 asks alipay with the returned order
        // id 31 and product 7.
        Backend.Request order = server.backend().requests().get(0);
        assertEquals("/android/sikao/pay/orders", order.path);
        assertEquals("7", order.form().get("lecture_id"));
        Backend.Request alipay = server.backend().requests().get(1);
        assertEquals("/android/sikao/pay/alipay", alipay.path);
        assertEquals("31", alipay.form().get("orderId"));
        assertEquals("7", alipay.form().get("productId"));
        assertEquals(PayActivity.RESULT_FAIL, shadowOf(activity).getResultCode());
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra("key.lecture.id", 0));
    }

    @Test
    public void weixinSuccessCountsOnlyWhenTheServerSaysPaid() {
        // The order's prepayid, wx2016, is what WeChat answers must match.
        server.backend().put("/android/sikao/pay/weixin", "{\"appid\":\"wxapp\",\"partnerid\":\"1900\","
                + "\"prepayid\":\"wx2016\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        PayActivity unpaid = open();
        unpaid.findViewById(R.id.pay_channel_weixin).performClick();
        unpaid.findViewById(R.id.pay_btn).performClick();
        BackendRule.await(() -> asked("/android/sikao/pay/weixin"));
        // The order dialog is dismissed once the WeChat request is done, so the screen is now
        // waiting for an answer.
        BackendRule.await(() -> unpaid.getSupportFragmentManager()
                .findFragmentByTag(PayActivity.GenOrderDialog.class.getName()) == null);
        // no WeChat app: nothing answers, the screen waits
        assertFalse(unpaid.isFinishing());
        // Request 1, the WeChat one, carries quantity 1.
        assertEquals("1", server.backend().requests().get(1).form().get("quantity"));

        // an answer for another payment is ignored; WeChat's success is checked with the server
        weixinAnswers(0, "wx1999");
        // An answer with prepay id wx1999 does not match wx2016, so the server is not asked.
        assertFalse(asked("/android/sikao/pay/status/7"));
        weixinAnswers(0, "wx2016");
        BackendRule.await(unpaid::isFinishing);
        assertTrue(asked("/android/sikao/pay/status/7"));
        // WeChat reported success, but the server said false, so the result is still RESULT_FAIL.
        assertEquals(PayActivity.RESULT_FAIL, shadowOf(unpaid).getResultCode());

        server.backend().put("/android/sikao/pay/status/7", "true");
        PayActivity paid = open();
        paid.findViewById(R.id.pay_channel_weixin).performClick();
        paid.findViewById(R.id.pay_btn).performClick();
        // The count is 2 because the first screen's WeChat request is still recorded.
        BackendRule.await(() -> server.backend().requests().stream()
                .filter(r -> r.path.equals("/android/sikao/pay/weixin")).count() == 2);
        BackendRule.await(() -> paid.getSupportFragmentManager()
                .findFragmentByTag(PayActivity.GenOrderDialog.class.getName()) == null);
        weixinAnswers(0, "wx2016");
        BackendRule.await(paid::isFinishing);
        // Only the server's "true" turns the same WeChat success into RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        assertEquals(7, shadowOf(paid).getResultIntent().getIntExtra("key.lecture.id", 0));
    }

    @Test
    public void unionPayGoesThroughTheBankPageAndTheServerStillDecides() {
        // The unionpay request resolves to this bank URL, which the screen passes on as the url
        // extra.
        server.backend().put("/redirects", "{\"/android/sikao/pay/unionpay\":\"http://127.0.0.1/bank/pay?order=31\"}");
        PayActivity activity = open();
        activity.findViewById(R.id.pay_channel_unionpay).performClick();
        activity.findViewById(R.id.pay_btn).performClick();
        // The bank page is started for a result asynchronously, so the test polls for it.
        BackendRule.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult bank = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UnionpayActivity.class.getName(), bank.intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/bank/pay?order=31", bank.intent.getStringExtra("url"));
        assertEquals(PayActivity.REQUEST_CODE_UNIONPAY, bank.requestCode);
        Backend.Request order = server.backend().requests().stream()
                .filter(r -> r.path.equals("/android/sikao/pay/unionpay")).findFirst().get();
        assertEquals("31", order.form().get("orderId"));

        // the bank's page returns success, the server has no payment: the lecture stays unpaid
        UnionpayActivity page = Robolectric.buildActivity(UnionpayActivity.class, bank.intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // The page loads the return URL with result=success, which makes it finish with PAY_SUCC.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/pay/return?result=success");
        assertEquals(UnionpayActivity.PAY_SUCC, shadowOf(page).getResultCode());
        // Hands the bank page's result back to the pay screen, which then asks the server.
        shadowOf(activity).receiveResult(bank.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        BackendRule.await(activity::isFinishing);
        assertTrue(asked("/android/sikao/pay/status/7"));
        // The server still says false, so the bank page's success is overruled.
        assertEquals(PayActivity.RESULT_FAIL, shadowOf(activity).getResultCode());
    }

    @Test
    public void aLectureSentByPostWaitsForAnAddressAndAFreeOneIsTakenAtOnce() {
        // Price 0 with hasAddress true, and no default address seeded, so the screen offers to add
        // one and hides the pay channels.
        PayActivity needsAddress = open("{\"id\":7,\"title\":\"行测精讲\",\"price\":0,\"hasAddress\":true}");
        BackendRule.await(() -> needsAddress.findViewById(R.id.pay_address_area).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, needsAddress.findViewById(R.id.address_add).getVisibility());
        assertEquals(View.GONE, needsAddress.findViewById(R.id.pay_channel_area).getVisibility());
        // Pressing pay with no address opens the DismissAddressDialog, and no order is created.
        needsAddress.findViewById(R.id.pay_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment alert = (DialogFragment) needsAddress.getSupportFragmentManager()
                .findFragmentByTag(PayActivity.DismissAddressDialog.class.getName());
        assertTrue(alert.getDialog().isShowing());
        assertFalse(asked("/android/sikao/pay/orders"));

        // Default address id 5, which the free order must carry.
        server.backend().put("/android/sikao/addresses/default", "{\"id\":5,\"name\":\"张三\",\"phone\":\"13800000000\","
                + "\"province\":\"北京\",\"city\":\"北京\",\"county\":\"海淀区\",\"address\":\"学院路1号\"}");
        server.backend().put("/android/sikao/pay/free/7", "{}");
        PayActivity free = open("{\"id\":7,\"title\":\"行测精讲\",\"price\":0,\"hasAddress\":true}");
        BackendRule.await(() -> free.findViewById(R.id.address_detail_area).getVisibility() == View.VISIBLE);
        // The seeded parts are shown as "北京海淀区学院路1号": 北京 appears once, although both province and
        // city are 北京.
        assertEquals("北京海淀区学院路1号", ((TextView) free.findViewById(R.id.address_detail)).getText().toString());
        free.findViewById(R.id.pay_btn).performClick();
        BackendRule.await(free::isFinishing);
        Backend.Request order = server.backend().requests().stream()
                .filter(r -> r.path.equals("/android/sikao/pay/orders")).findFirst().get();
        // The order sends the default address's id as address_id.
        assertEquals("5", order.form().get("address_id"));
        assertTrue(asked("/android/sikao/pay/free/7"));
        assertEquals(Activity.RESULT_OK, shadowOf(free).getResultCode());
    }

    @Test
    public void aFailedUnionPayOrderEndsTheWait() {
        // No /redirects entry is seeded here, so the unionpay request fails.
        PayActivity activity = open();
        activity.findViewById(R.id.pay_channel_unionpay).performClick();
        activity.findViewById(R.id.pay_btn).performClick();
        // The failed request ends the wait, and the screen finishes with RESULT_FAIL, not hanging
        // on a bank page.
        BackendRule.await(activity::isFinishing);
        assertTrue(asked("/android/sikao/pay/unionpay"));
        assertEquals(PayActivity.RESULT_FAIL, shadowOf(activity).getResultCode());
    }
}
