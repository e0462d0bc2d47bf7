/*
 * Walks one unpaid purchase of lecture 7 through the pay APIs against the stubbed backend, in the
 * order the pay screen uses them. The order id from the first call feeds the signed-info call.
 * That info is turned into an order string and handed to the Alipay SDK on a worker thread. The
 * test then shows that the paid state comes only from the status endpoint: its answer flips when
 * the stub does, whatever the SDK returned.
 */
package com.vallenix.android.uni.feature.pay.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.vallenix.android.BackendRule;
import com.vallenix.truman.data.PayAlipayInfo;
import com.vallenix.truman.data.PayOrder;
import com.vallenix.truman.data.alipay.PayAlipayResult;

import backend.Backend;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pay screen's Alipay path, step by step: order, signed order info, the Alipay SDK, then the
 * server's status, which alone decides whether the lecture is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayStatusApiTest {

    /**
     * Gives each test its own stub server; the paths put into it below answer the API classes'
     * requests.
     */
    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void withoutAlipayAccountAndWithoutServerPaymentTheLectureStaysUnpaid() throws Exception {
        // Order 31 is the id the later signed-info call and the expected out_trade_no refer to.
        server.backend().put("/android/sikao/pay/orders", "{\"id\":31}");
        server.backend().put("/android/sikao/pay/alipay", "{\"partner\":\"2088000\",\"out_trade_no\":\"31\","
                + "\"subject\":\"lecture 7\",\"total_fee\":\"99.00\",\"sign\":\"c2lnbg==\",\"sign_type\":\"RSA\"}");
        // Starts as unpaid; the stub is replaced further down to show the API reads the new
        // answer.
        server.backend().put("/android/sikao/pay/status/7", "false");

        PayOrder order = new PayGenOrderId(7).syncCall(null);
        assertEquals(31, order.getId());
        // The order call is the first request the stub records, so index 0 is its form.
        Backend.Request orderRequest = server.backend().requests().get(0);
        assertEquals("7", orderRequest.form().get("lecture_id"));
        // No address field is sent for this lecture order.
        assertFalse(orderRequest.form().containsKey("address_id"));

        // Passes the lecture id and the order id from the step above, both as strings.
        PayAlipayInfo info = new PayAlipayApi("7", "31", 1, "").syncCall(null);
        assertEquals("2088000", info.getPartner());

        // The SDK call blocks, so it runs off the main thread as in the pay screen.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds the quoted key="value" pairs joined by & from the signed info's fields.
        final String orderInfo = "partner=\"" + info.getPartner() + "\"&out_trade_no=\"" + info.getOut_trade_no()
                + "\"&subject=\"" + info.getSubject() + "\"&total_fee=\"" + info.getTotal_fee() + "\"";
        ExecutorService executor = Executors.newSingleThreadExecutor();
        final Future<String> alipay = executor.submit(() -> new PayTask(activity).pay(orderInfo, true));
        // Blocks the test until the SDK call's future completes, since the SDK result is needed
        // before asserting.
        BackendRule.await(alipay::isDone);
        executor.shutdown();
        // The test only requires the SDK's status to differ from "9000", so the run does not
        // depend on an account being present.
        assertNotEquals("9000", new PayAlipayResult(alipay.get()).getResultStatus());

        // Same lecture id as the order; the stub still says false here.
        assertFalse(new PayStatusApi("7").syncCall(null));
        // Only the server's word makes it paid.
        server.backend().put("/android/sikao/pay/status/7", "true");
        assertTrue(new PayStatusApi("7").syncCall(null));
        // Drains main-thread work the SDK or the APIs may have posted, so nothing runs after the
        // test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
