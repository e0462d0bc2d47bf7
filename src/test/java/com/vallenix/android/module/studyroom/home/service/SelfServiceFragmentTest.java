/*
 * Drives the study room home's self-service tab against the local backend. It covers the current
 * booking card, the door scan with its two-step entrance check, the power switch and the countdown
 * before the door window. Each test registers canned JSON for its routes, opens the home through
 * the router, switches to the service tab and uses BackendRule.await to wait for asynchronous
 * loads. Results are read from views, dialogs, toasts, started activities and the requests the
 * backend recorded, filtered by requests().
 */
package com.vallenix.android.module.studyroom.home.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.module.scan.ScanActivity;
import com.vallenix.android.module.studyroom.R;
import com.vallenix.android.module.studyroom.home.StudyRoomHomeActivity;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import unnamed.RouteRequest;
import unnamed.Router;

@RunWith(RobolectricTestRunner.class)
public class SelfServiceFragmentTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void signInAndStandAtTheSite() {
        // Each test starts signed in as user 7 with no default place (0), with fine location
        // granted and a last known GPS fix. A test that needs the permission prompt denies the
        // permission again.
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson("{\"id\":7}", User.class));
        server.backend().put("/android/studyroom/places/default", "{\"code\":1,\"data\":0}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void aScannedDoorOpensAfterTheServerChecksTheUsersPlace() {
        // This booking starts in 10 minutes with status 5, which falls inside the door window, so
        // the scan button is live and no countdown shows.
        server.backend().put("/android/studyroom/orders/current", booking(10 * 60 * 1000L, 5));
        server.backend().put("/android/studyroom/entrance", "{\"code\":1,\"data\":true}");
        StudyRoomHomeActivity home = openSelfService();
        BackendRule.await(() -> home.findViewById(R.id.order_container).getVisibility() == View.VISIBLE);
        assertEquals("A区 · 座号 12", text(home, R.id.room_seat));
        assertTrue(home.findViewById(R.id.scan_button).isClickable());
        assertEquals(View.GONE, home.findViewById(R.id.countdown_container).getVisibility());

        home.findViewById(R.id.scan_button).performClick();
        // The scanner is started for a result and asked to return the scanned text instead of
        // acting on it.
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("returnScanResult", false));

        // Feeding the scanned code back as the activity result triggers the first entrance check.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scan.result", "door-3"));
        BackendRule.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive) != null);
        // Confirming the dialog sends the second entrance request; the success title appears only
        // after that request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        BackendRule.await(() -> requests("POST", "/android/studyroom/entrance").size() == 2);
        BackendRule.await(() -> "已经开始消费计时".equals(text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title))));
        ArrayList<Backend.Request> checks = requests("POST", "/android/studyroom/entrance");
        // The first request only verifies the scanned code. The second carries verify false
        // together with order id 21.
        assertTrue(checks.get(0).body, checks.get(0).body.contains("\"scanResult\":\"door-3\"") && checks.get(0).body.contains("\"verify\":true"));
        assertTrue(checks.get(1).body, checks.get(1).body.contains("\"verify\":false") && checks.get(1).body.contains("\"orderId\":21"));
        // After entry the current order is fetched at least once more, so the card can refresh.
        BackendRule.await(() -> requests("GET", "/android/studyroom/orders/current").size() >= 2);
    }

    @Test
    public void aDoorScannedBeforeTheLocationIsGrantedIsChecked() {
        // Undoes the grant made in setup so the scan result runs into the location prompt.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        server.backend().put("/android/studyroom/orders/current", booking(10 * 60 * 1000L, 5));
        server.backend().put("/android/studyroom/entrance", "{\"code\":1,\"data\":true}");
        StudyRoomHomeActivity home = openSelfService();
        BackendRule.await(() -> home.findViewById(R.id.order_container).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.scan_button).performClick();
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scan.result", "door-3"));

        // The permission is granted before the enable button is pressed, so the click finds it
        // held and the stored scan then gets exactly one entrance check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ArrayList<View> open = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(open, "开启", View.FIND_VIEWS_WITH_TEXT);
        open.get(0).performClick();
        BackendRule.await(() -> requests("POST", "/android/studyroom/entrance").size() == 1);
    }

    @Test
    public void powerSwitchedOffByTheServerGoesBack() {
        // This booking started 10 minutes ago and has status 5, so the user counts as in the room
        // and the switch sends a request.
        server.backend().put("/android/studyroom/orders/current", booking(-10 * 60 * 1000L, 5));
        server.backend().put("/android/studyroom/power", "{\"code\":0,\"msg\":\"电源设备离线\"}");
        StudyRoomHomeActivity home = openSelfService();
        BackendRule.await(() -> home.findViewById(R.id.order_container).getVisibility() == View.VISIBLE);
        CompoundButton power = home.findViewById(R.id.power_switch);

        // The server refuses with code 0: its message is shown as a toast and the switch falls
        // back to off, even though the request asked for on.
        power.performClick();
        BackendRule.await(() -> "电源设备离线".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(power.isChecked());
        String body = requests("POST", "/android/studyroom/power").get(0).body;
        assertTrue(body, body.contains("\"on\":true") && body.contains("\"orderId\":21"));
    }

    @Test
    public void beforeTheDoorWindowOpensItCountsDown() {
        // This booking starts in 125 minutes with status 1, so it is outside the door window and
        // the user is not in the room.
        server.backend().put("/android/studyroom/orders/current", booking(125 * 60 * 1000L, 1));
        StudyRoomHomeActivity home = openSelfService();
        BackendRule.await(() -> home.findViewById(R.id.order_container).getVisibility() == View.VISIBLE);
        assertFalse(home.findViewById(R.id.scan_button).isClickable());
        assertEquals(View.VISIBLE, home.findViewById(R.id.countdown_container).getVisibility());
        assertEquals("最多可提前30分钟自习，请耐心等待", text(home, R.id.countdown_hint));
        // The door opens 30 minutes before the start: in about 1:35.
        BackendRule.await(() -> "1".equals(text(home, R.id.hour_units)));
        // The 95 minutes are split into digits as hours 01 and minutes 35, so the tens-of-minutes
        // digit reads 3.
        assertEquals("0", text(home, R.id.hour_tens));
        assertEquals("3", text(home, R.id.minute_tens));

        // No power while the user is not in the room (status other than 5).
        ((CompoundButton) home.findViewById(R.id.power_switch)).performClick();
        assertEquals("未进入自习室", ShadowToast.getTextOfLatestToast());
        assertFalse(((CompoundButton) home.findViewById(R.id.power_switch)).isChecked());
    }

    @Test
    public void withoutABookingItSaysSo() {
        // code 1 with no data means there is no booking, not an error.
        server.backend().put("/android/studyroom/orders/current", "{\"code\":1}");
        StudyRoomHomeActivity home = openSelfService();
        BackendRule.await(() -> home.findViewById(R.id.empty_hint).getVisibility() == View.VISIBLE);
        assertEquals("暂无预约自习室", text(home, R.id.empty_hint));
    }

    /**
     * Routes /studysite/home to the home activity, runs it through setup and clicks the service
     * tab. The booking loads asynchronously, so callers must await its views.
     */
    private StudyRoomHomeActivity openSelfService() {
        StudyRoomHomeActivity home = Robolectric.buildActivity(StudyRoomHomeActivity.class, Router.getInstance().buildIntent(
                RuntimeEnvironment.getApplication(), new RouteRequest.Builder().path("/studysite/home").build()))
                .setup().get();
        home.findViewById(R.id.tab_service).performClick();
        return home;
    }

    /**
     * The booking of seat 12 in room A, starting startsIn ms from now and lasting two hours.
     */
    private static String booking(long startsIn, int status) {
        // Example: booking(10 * 60 * 1000L, 5) starts 10 minutes from now and ends 7200000 ms (2
        // hours) after that start, as order 21 with status 5.
        long start = System.currentTimeMillis() + startsIn;
        return "{\"code\":1,\"data\":{\"id\":21,\"consumeType\":1,\"orderStatus\":" + status + ",\"bookingStartTimeMs\":"
                + start + ",\"bookingEndTimeMs\":" + (start + 2 * 60 * 60 * 1000L) + ",\"order\":{\"placeName\":\"中关村店\","
                + "\"roomName\":\"A区\",\"seatNum\":\"12\",\"relatedEntityType\":1,\"powerSwitch\":false}}}";
    }

    /**
     * Keeps the recorded requests that match both method and path, in the order they were sent, so
     * index 0 is the earliest. It iterates a copy of the list taken at call time.
     */
    private ArrayList<Backend.Request> requests(String method, String path) {
        ArrayList<Backend.Request> found = new ArrayList<>();
        for (Backend.Request request : new ArrayList<>(server.backend().requests())) {
            if (request.method.equals(method) && request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
