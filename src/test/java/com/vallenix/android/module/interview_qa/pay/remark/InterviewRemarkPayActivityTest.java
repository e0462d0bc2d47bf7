/*
 * Opens the review purchase screen through its route, waits for the product list and walks a
 * purchase. The server-selected product sets the starting total, and a tap moves both the
 * selection and the total. Pay then creates an order, asks for a prepay and checks the order
 * status. A local receiver for sync.member.status records whether a membership refresh was
 * broadcast.
 */
package com.vallenix.android.module.interview_qa.pay.remark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.module.interview_qa.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import unnamed.Router;

/**
 * Buying interview reviews: the products on sale, the pick and its price, and a payment that only
 * counts when the server says the order is paid; here WeChat is not installed and the order
 * stays unpaid, so the user stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class InterviewRemarkPayActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void aPickedProductIsOfferedForPaymentAndStaysUnpaidWithoutWeixin() {
        // The second product comes preselected and marked recommended, so it sets the starting
        // price of 79.
        server.backend().put("/android/interview/remark/products", "{\"code\":1,\"data\":["
                + "{\"productId\":1,\"title\":\"批改1次\",\"price\":29},"
                + "{\"productId\":2,\"title\":\"批改3次\",\"price\":79,\"recommend\":true,\"recommendDesc\":\"推荐\",\"selected\":true}]}");
        server.backend().put("/android/sale/orders", "{\"code\":1,\"data\":{\"orderId\":31,\"orderNo\":\"R31\"}}");
        server.backend().put("/android/sale/orders/31/weixin", "{\"code\":1,\"data\":{\"prepayid\":\"wx31\"}}");
        // data false is the status that leaves the order unpaid.
        server.backend().put("/android/sale/orders/31/status", "{\"code\":1,\"data\":false}");
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> synced = new ArrayList<>();
        // The receiver is registered on the local broadcast manager, so it only sees broadcasts
        // sent through that manager in this app.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                synced.add(intent);
            }
        }, new IntentFilter("sync.member.status"));

        Router.getInstance().open(app, "/interview/remark/pay");
        // The shadow records the router's start instead of launching it, so the screen is then
        // built from the captured intent.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, InterviewRemarkPayActivity.class), opened.getComponent());
        InterviewRemarkPayActivity screen = Robolectric.buildActivity(InterviewRemarkPayActivity.class, opened)
                .setup().get();
        RecyclerView products = screen.findViewById(R.id.recycler_view);
        // Three children: the two products and a row with the payment summary.
        BackendRule.await(() -> products.getAdapter() != null && products.getChildCount() == 3);

        TextView total = screen.findViewById(R.id.pay_total_money);
        // The preselected price of 79 is shown with two decimals.
        assertEquals("79.00", total.getText().toString());
        assertEquals("推荐", text(products.getChildAt(1), R.id.product_recommend));
        assertTrue(products.getChildAt(1).isSelected());
        assertEquals("已选：批改3次", ((TextView) products.getChildAt(2).findViewById(R.id.pay_info)).getText().toString());

        products.getChildAt(0).performClick();
        // Idling the main looper runs the work the click posted before the total is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("29.00", total.getText().toString());
        assertTrue(products.getChildAt(0).isSelected());
        assertFalse(products.getChildAt(1).isSelected());

        screen.findViewById(R.id.pay_btn).performClick();
        // Payment goes through several backend calls, so the test waits for the toast the unpaid
        // status ends with.
        BackendRule.await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        Backend.Request order = findRequest("/android/sale/orders");
        // The order carries the product picked by the tap, id 1, not the preselected id 2.
        assertTrue(order.body, order.body.contains("\"productId\":1"));
        assertTrue(findRequest("/android/sale/orders/31/status") != null);
        assertFalse(screen.isFinishing());
        // No membership sync is broadcast while the order is unpaid.
        assertTrue(synced.isEmpty());
    }

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first recorded request whose path equals the given one exactly, or null. Order
     * 31's longer paths therefore never match /android/sale/orders.
     */
    private Backend.Request findRequest(String path) {
        for (Backend.Request request : server.backend().requests()) {
            if (request.path.equals(path)) {
                return request;
            }
        }
        return null;
    }
}
