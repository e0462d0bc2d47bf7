/*
 * Robolectric tests for the study-room booking list, run against a stub backend held by
 * BackendRule. Each test registers canned JSON answers for request paths on server.backend(). It
 * then opens the activity through the router and waits with BackendRule.await for the list to
 * fill. Finally it checks the rows, the intents the activity starts and the requests the backend
 * recorded. page builds the booking pages the stubs return, countRequests tallies recorded
 * requests by method and path, and text and find read values out of views.
 */
package com.vallenix.android.module.studyroom.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.module.pay.orders.PayOrderDetailActivity;
import com.vallenix.android.module.studyroom.R;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import unnamed.RouteRequest;
import unnamed.Router;

@RunWith(RobolectricTestRunner.class)
public class StudyRoomOrderActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void pagesThroughTheBookingsAndOpensAPaidOne() {
        // Three pages of 20, 20 and 3 bookings give 43 rows in all. Only the first booking of the
        // first page carries paid order 900; every other booking has relatedOrderId 0.
        server.backend().put("/android/studyroom/orders?offset=0&count=20", page(1, 20, 900));
        server.backend().put("/android/studyroom/orders?offset=20&count=20", page(21, 20, 0));
        server.backend().put("/android/studyroom/orders?offset=40&count=20", page(41, 3, 0));

        StudyRoomOrderActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.list_view);
        // Waits for laid-out child views as well as the adapter count, since getChildAt(0) returns
        // null until the list has laid out a row.
        BackendRule.await(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        assertEquals("自习 1", text(list.getChildAt(0), R.id.title));
        assertEquals("中关村店", text(list.getChildAt(0), R.id.place_name));
        assertEquals("\uffe512.5", text(list.getChildAt(0), R.id.price));

        // Reaching the last row loads the page after it, each page from where the last ended.
        list.scrollToPosition(19);
        // Position 19 is the last row of the first page, so the next request must ask for
        // offset=20; position 39 then leads to offset=40.
        BackendRule.await(() -> list.getAdapter().getItemCount() == 40);
        list.scrollToPosition(39);
        BackendRule.await(() -> list.getAdapter().getItemCount() == 43);
        // The three page requests differ only in their query, and request.path is compared without
        // it. Exactly three shows that each page was asked for once.
        assertEquals(3, countRequests("GET", "/android/studyroom/orders"));

        list.scrollToPosition(0);
        BackendRule.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Row 0 is booking 1, the only one with relatedOrderId 900, so the tap opens the paid
        // order's detail page.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayOrderDetailActivity.class.getName(), started.getComponent().getClassName());
        // getLongExtra falls back to 0 when the extra is missing, which no booking in these pages
        // would pass as 900.
        assertEquals(900, started.getLongExtra("userOrderId", 0));
    }

    @Test
    public void cancellingABookingAsksFirstThenReloads() {
        server.backend().put("/android/studyroom/orders?offset=0&count=20", page(1, 2, 0));
        // The cancel answer is code 1 with an empty data array; its path carries booking id 2, the
        // second row of this page.
        server.backend().put("/android/studyroom/orders/2/cancel", "{\"code\":1,\"data\":[]}");

        StudyRoomOrderActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.list_view);
        BackendRule.await(() -> list.getChildCount() == 2);

        // The tap only raises the confirm dialog; no request is sent until the dialog's confirm
        // button is pressed.
        list.getChildAt(1).findViewById(R.id.cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "确认取消订单么？"));
        // The dialog is searched by its text, the prompt and then the button labelled 确定, instead
        // of by view ids.
        find(dialog.getWindow().getDecorView(), "确定").performClick();

        // The reload after the cancel shows up as a second GET of the list, and the cancel itself
        // as a single POST.
        BackendRule.await(() -> countRequests("GET", "/android/studyroom/orders") == 2);
        assertEquals(1, countRequests("POST", "/android/studyroom/orders/2/cancel"));
    }

    @Test
    public void backGoesToTheStudyRoomHomeUnlessOpenedFromAPage() {
        server.backend().put("/android/studyroom/orders?offset=0&count=20", page(1, 1, 0));
        StudyRoomOrderActivity activity = open();
        // Opened without backPre, back starts the study-room home activity instead of only closing
        // the list.
        activity.onBackPressed();
        assertEquals(com.vallenix.android.module.studyroom.home.StudyRoomHomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Intent intent = Router.getInstance().buildIntent(RuntimeEnvironment.getApplication(),
                new RouteRequest.Builder().path("/studysite/order?backPre=true").build());
        StudyRoomOrderActivity fromPage = Robolectric.buildActivity(StudyRoomOrderActivity.class, intent).setup().get();
        fromPage.onBackPressed();
        // With backPre no activity is started; the list just finishes, so the page beneath it
        // shows again.
        assertEquals(null, shadowOf(fromPage).getNextStartedActivity());
        org.junit.Assert.assertTrue(fromPage.isFinishing());
    }

    private StudyRoomOrderActivity open() {
        Intent intent = Router.getInstance().buildIntent(RuntimeEnvironment.getApplication(),
                new RouteRequest.Builder().path("/studysite/order").build());
        // setup() carries the activity through create, start and resume, so the first page request
        // is already on its way when this returns.
        return Robolectric.buildActivity(StudyRoomOrderActivity.class, intent).setup().get();
    }

    /**
     * count bookings from id first on; the first gets the paid order relatedOrderId.
     */
    private static String page(int first, int count, long relatedOrderId) {
        // Every stubbed answer wraps its payload as code 1 plus data; this builder follows the
        // same shape.
        StringBuilder json = new StringBuilder("{\"code\":1,\"data\":[");
        for (int id = first; id < first + count; id++) {
            // A comma goes before each entry except the first. For page(21, 20, 0) the ids run 21
            // to 40, all with relatedOrderId 0.
            json.append(id == first ? "" : ",").append("{\"id\":").append(id)
                    .append(",\"relatedOrderId\":").append(id == first ? relatedOrderId : 0)
                    .append(",\"totalAmount\":12.5,\"bookingStartTimeMs\":1700000000000,\"bookingEndTimeMs\":1700007200000")
                    .append(",\"order\":{\"title\":\"自习 ").append(id).append("\",\"placeName\":\"中关村店\"}}");
        }
        return json.append("]}").toString();
    }

    private int countRequests(String method, String path) {
        int count = 0;
        // Iterates over a copy of the recorded requests, so the loop does not walk the backend's
        // own list.
        for (Backend.Request request : new ArrayList<>(server.backend().requests())) {
            if (request.method.equals(method) && request.path.equals(path)) {
                count++;
            }
        }
        return count;
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the id does not name a TextView in that row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText collects every view under root whose text matches; only the first is
        // used, and null means nothing matched.
        return found.isEmpty() ? null : found.get(0);
    }
}
