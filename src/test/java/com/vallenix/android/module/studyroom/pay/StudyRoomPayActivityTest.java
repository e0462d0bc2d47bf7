/*
 * Robolectric tests for the study-room pay page, reached the way a user reaches it: from the
 * booking list, by openFromOrders. The stubs answer the earnest-order, weixin and status requests
 * that the pay button leads to. The status answer decides the outcome. false keeps the page open
 * with a failure toast. true finishes it with RESULT_OK, which the orders field lets a test hand
 * back to the list.
 */
package com.vallenix.android.module.studyroom.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.module.studyroom.R;
import com.vallenix.android.module.studyroom.order.StudyRoomOrderActivity;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import unnamed.RouteRequest;
import unnamed.Router;

@RunWith(RobolectricTestRunner.class)
public class StudyRoomPayActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Set by openFromOrders and read later when a test delivers the pay page's result back to the
     * list.
     */
    private StudyRoomOrderActivity orders;

    @Test
    public void anUnpaidOrderStaysUnpaidWhenTheServerSaysSo() {
        server.backend().put("/android/sale/orders/earnest", "{\"code\":1,\"data\":{\"orderId\":55,\"orderNo\":\"N55\"}}");
        server.backend().put("/android/sale/orders/55/weixin", "{\"code\":1,\"data\":{\"prepayid\":\"wx55\"}}");
        // Status data false means the order is still unpaid.
        server.backend().put("/android/sale/orders/55/status", "{\"code\":1,\"data\":false}");

        StudyRoomPayActivity pay = openFromOrders();
        // The name is the booking's order title and the money is its totalAmount 18, both taken
        // from the list stub.
        assertEquals("自习 3 小时", ((TextView) pay.findViewById(R.id.pay_product_name)).getText().toString());
        assertEquals("\uffe518", ((TextView) pay.findViewById(R.id.pay_product_money)).getText().toString());

        pay.findViewById(R.id.pay_btn).performClick();
        // Waits for the failure toast; the page must still be open afterwards.
        BackendRule.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        String body = requests("POST", "/android/sale/orders/earnest").get(0).body;
        // The earnest request body must carry the order's contentId 31 as productId and the
        // booking's bizContext. The body is passed as the message so that a failure shows what was
        // sent.
        assertTrue(body, body.contains("\"productId\":31") && body.contains("\"bizContext\":\"seat-9\""));
    }

    @Test
    public void aPaidOrderReturnsToTheListWhichReloads() {
        server.backend().put("/android/sale/orders/earnest", "{\"code\":1,\"data\":{\"orderId\":56,\"orderNo\":\"N56\"}}");
        server.backend().put("/android/sale/orders/56/weixin", "{\"code\":1,\"data\":{\"prepayid\":\"wx56\"}}");
        server.backend().put("/android/sale/orders/56/status", "{\"code\":1,\"data\":true}");

        StudyRoomPayActivity pay = openFromOrders();
        pay.findViewById(R.id.pay_btn).performClick();
        // pay::isFinishing serves directly as the wait condition.
        BackendRule.await(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

        // Robolectric does not hand results back on its own. The test delivers RESULT_OK to the
        // list for the start-for-result it queued, which must make the list reload.
        shadowOf(orders).receiveResult(shadowOf(orders).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Two GETs: the list's first load and the reload after the paid result.
        BackendRule.await(() -> requests("GET", "/android/studyroom/orders").size() == 2);
    }

    @Test
    public void anEarnestOrderAlreadyStandingIsPaidInstead() {
        // Code 11 carries the id of an unpaid earnest order that already stands. The page must pay
        // order 77 instead of creating another one.
        server.backend().put("/android/sale/orders/earnest",
                "{\"code\":11,\"msg\":\"已有待支付的订单\",\"data\":{\"earnestOrderId\":77}}");
        server.backend().put("/android/sale/orders/77/weixin", "{\"code\":1,\"data\":{\"prepayid\":\"wx77\"}}");
        server.backend().put("/android/sale/orders/77/status", "{\"code\":1,\"data\":true}");

        StudyRoomPayActivity pay = openFromOrders();
        pay.findViewById(R.id.pay_btn).performClick();
        BackendRule.await(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // Only one earnest POST is made, so the standing order is not followed by a retry, and its
        // status is checked once.
        assertEquals(1, requests("POST", "/android/sale/orders/earnest").size());
        assertEquals(1, requests("GET", "/android/sale/orders/77/status").size());
    }

    /**
     * Opens the booking list and taps the unpaid booking, which opens its pay page.
     */
    private StudyRoomPayActivity openFromOrders() {
        // A single booking with relatedOrderId 0, so a tap opens the pay page rather than an order
        // detail. Its end minus start is 10,800,000 ms, three hours, matching the title.
        server.backend().put("/android/studyroom/orders?offset=0&count=20", "{\"code\":1,\"data\":[{\"id\":3,"
                + "\"relatedOrderId\":0,\"totalAmount\":18,\"bizContext\":\"seat-9\",\"bookingStartTimeMs\":1700000000000,"
                + "\"bookingEndTimeMs\":1700010800000,\"order\":{\"title\":\"自习 3 小时\",\"contentType\":5,"
                + "\"contentId\":31,\"itemQuantity\":1,\"placeName\":\"中关村店\"}}]}");
        orders = Robolectric.buildActivity(StudyRoomOrderActivity.class, Router.getInstance().buildIntent(
                RuntimeEnvironment.getApplication(), new RouteRequest.Builder().path("/studysite/order").build()))
                .setup().get();
        RecyclerView list = orders.findViewById(R.id.list_view);
        BackendRule.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // peek leaves the intent queued, so aPaidOrderReturnsToTheListWhichReloads can peek it
        // again to deliver the result.
        Intent intent = shadowOf(orders).peekNextStartedActivityForResult().intent;
        assertEquals(StudyRoomPayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StudyRoomPayActivity.class, intent).setup().get();
    }

    private ArrayList<Backend.Request> requests(String method, String path) {
        ArrayList<Backend.Request> found = new ArrayList<>();
        // Works on a copy of the recorded requests; matches are returned in the order they were
        // recorded.
        for (Backend.Request request : new ArrayList<>(server.backend().requests())) {
            if (request.method.equals(method) && request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }
}
