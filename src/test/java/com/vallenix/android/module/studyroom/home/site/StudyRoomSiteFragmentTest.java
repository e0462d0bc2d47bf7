/*
 * Checks the site tab of the study room home: which site it shows, the site's details and the
 * booking flow. A default place of 0 means none is chosen; the site then comes from the
 * nearest-place route using the device location, after a permission prompt when location is not
 * granted. Site details come from SITE, filled with the id, names and notice. Booking first asks
 * the conflicts route and opens the booking web page only when that route returns no conflicts.
 * request() reads back what the home sent to the backend.
 */
package com.vallenix.android.module.studyroom.home.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.activity.addon.WebBrowseActivity;
import com.vallenix.android.module.studyroom.R;
import com.vallenix.android.module.studyroom.home.StudyRoomHomeActivity;
import com.vallenix.android.module.studyroom.sitelist.StudySiteListActivity;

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
public class StudyRoomSiteFragmentTest {

    /**
     * A format template whose slots are the place id (%d), then the place name, site name and
     * notice. The video (pictureType 2, displayOrder 1) sorts before the image (displayOrder 2),
     * and 86340000 ms puts closing at 23:59.
     */
    private static final String SITE = "{\"code\":1,\"data\":{\"placeId\":%d,\"placeName\":\"%s\",\"siteName\":\"%s\","
            + "\"address\":\"海淀区中关村大街1号\",\"latitude\":39.9,\"longitude\":116.41,\"bookableDays\":1,"
            + "\"everyDayOpenTime\":0,\"everyDayCloseTime\":86340000,\"contactPhone\":\"010-12345678\","
            + "\"buses\":\"302路\",\"aroundSetting\":\"便利店\",\"serviceInfras\":[{\"name\":\"插座\"},{\"name\":\"储物柜\"}],"
            + "\"routePictures\":[{\"url\":\"/way/1.png\"}],\"notice\":\"%s\",\"placePictures\":["
            + "{\"pictureType\":1,\"url\":\"/pic/hall.png\",\"displayOrder\":2},"
            + "{\"pictureType\":2,\"url\":\"/pic/tour.mp4\",\"displayOrder\":1}]}}";

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        // Site 7 carries a two-line notice and site 8 carries none; both places get a strategy of
        // three bookable days.
        server.backend().put("/android/studyroom/places/7", String.format(SITE, 7, "中关村店", "中关村", "第一行\\n第二行"));
        server.backend().put("/android/studyroom/places/7/strategy", "{\"code\":1,\"data\":{\"bookableDays\":3}}");
        server.backend().put("/android/studyroom/places/8", String.format(SITE, 8, "国贸店", "国贸", ""));
        server.backend().put("/android/studyroom/places/8/strategy", "{\"code\":1,\"data\":{\"bookableDays\":3}}");
    }

    @Test
    public void showsTheUsersSiteAndBooksATimeWithoutConflicts() {
        server.backend().put("/android/studyroom/places/default", "{\"code\":1,\"data\":7}");
        server.backend().put("/android/studyroom/places/7/conflicts", "{\"code\":1,\"data\":[]}");
        StudyRoomHomeActivity home = openHome();
        BackendRule.await(() -> "中关村店".equals(text(home, R.id.name)));

        assertEquals("营业时间：00:00-23:59", text(home, R.id.service_time));
        assertEquals("海淀区中关村大街1号", text(home, R.id.location_tv));
        // The single newline in the notice comes out doubled in the announcement.
        assertEquals("第一行\n\n第二行", text(home, R.id.announcement));
        // The pictures show in their display order: the video first.
        BackendRule.await(() -> "1/2".equals(text(home, R.id.image_indicator)));
        androidx.viewpager2.widget.ViewPager2 pager = home.findViewById(R.id.image_pager);
        BackendRule.await(() -> pager.getChildAt(0) != null && ((android.view.ViewGroup) pager.getChildAt(0)).getChildCount() > 0);
        View first = ((android.view.ViewGroup) pager.getChildAt(0)).getChildAt(0);
        // The first page holds the video, so its image view is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.image).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.video).getVisibility());
        // Bus stops stay hidden until the details are expanded.
        assertEquals(View.GONE, home.findViewById(R.id.bus_stops).getVisibility());
        // The group shows its views at the next layout.
        home.findViewById(R.id.view_more).performClick();
        BackendRule.await(() -> home.findViewById(R.id.bus_stops).getVisibility() == View.VISIBLE);
        assertEquals("收起详情", text(home, R.id.view_more));

        // An end time is needed before booking; the picker offers one hour after the start.
        home.findViewById(R.id.book_seat).performClick();
        // Booking without an end time stops at this toast.
        assertEquals("请先选择结束时间", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.end_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("选择结束时间", ((TextView) picker.findViewById(R.id.dialog_title)).getText().toString());
        // Confirming the picker unchanged accepts its default end time.
        picker.findViewById(R.id.dialog_positive).performClick();

        home.findViewById(R.id.book_seat).performClick();
        BackendRule.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(WebBrowseActivity.class.getName(), browser.getComponent().getClassName());
        // The booking URL reuses the conflicts request's query, so both carry the same chosen
        // times.
        Backend.Request check = request("/android/studyroom/places/7/conflicts");
        String url = browser.getStringExtra("url");
        assertTrue(url, url.contains("/android/studyroom/booking?placeId=7&" + check.query));
    }

    @Test
    public void aConflictingBookingIsShownInsteadOfTheBookingPage() {
        server.backend().put("/android/studyroom/places/default", "{\"code\":1,\"data\":7}");
        server.backend().put("/android/studyroom/places/7/conflicts", "{\"code\":1,\"data\":[{\"placeName\":\"国贸店\","
                + "\"bookingStartTimeMs\":1700000000000,\"bookingEndTimeMs\":1700003600000}]}");
        StudyRoomHomeActivity home = openHome();
        BackendRule.await(() -> "中关村店".equals(text(home, R.id.name)));
        home.findViewById(R.id.end_date).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();

        home.findViewById(R.id.book_seat).performClick();
        // The conflict dialog appears once the conflicts response arrives. Each conflict is a row
        // that starts with its place name and a space.
        BackendRule.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.conflict_list) != null);
        TextView row = (TextView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.conflict_list)).getChildAt(0);
        assertTrue(row.getText().toString().startsWith("国贸店 "));
        // A conflict starts no activity, so the booking page is not opened.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void withoutAChosenSiteTheNearestOneIsShownAndAnotherCanBePicked() {
        server.backend().put("/android/studyroom/places/default", "{\"code\":1,\"data\":0}");
        // The nearest route is keyed by the exact coordinates of the last known fix, 39.91 and
        // 116.42.
        server.backend().put("/android/studyroom/places/nearest?latitude=39.91&longitude=116.42",
                String.format(SITE, 7, "中关村店", "中关村", ""));
        server.backend().put("/android/studyroom/places/default?placeId=8", "{\"code\":1,\"data\":\"ok\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lastKnownLocationAt(39.91, 116.42);

        StudyRoomHomeActivity home = openHome();
        BackendRule.await(() -> "中关村店".equals(text(home, R.id.name)));
        // An empty notice hides the whole announcement area, not just its text.
        assertEquals(View.GONE, home.findViewById(R.id.announcement_wrapper).getVisibility());

        home.findViewById(R.id.switch_site).performClick();
        Intent list = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(StudySiteListActivity.class.getName(), list.getComponent().getClassName());
        // The site list receives the coordinates as strings, not as doubles.
        assertEquals("39.91", list.getStringExtra("latitude"));
        assertEquals("116.42", list.getStringExtra("longitude"));

        // Choosing place 8 loads its details and stores it as the default, with a POST whose query
        // is placeId=8.
        shadowOf(home).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("placeId", 8L));
        BackendRule.await(() -> "国贸店".equals(text(home, R.id.name)));
        BackendRule.await(() -> request("/android/studyroom/places/default") != null
                && "POST".equals(request("/android/studyroom/places/default").method));
        assertEquals("placeId=8", request("/android/studyroom/places/default").query);
    }

    @Test
    public void withoutLocationPermissionTheUserIsAskedFirst() {
        server.backend().put("/android/studyroom/places/default", "{\"code\":1,\"data\":0}");
        StudyRoomHomeActivity home = openHome();
        // With default 0 and no location grant, the home opens a dialog explaining that location
        // is used to find the nearest site.
        BackendRule.await(() -> ShadowDialog.getLatestDialog() != null);
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, "根据您的位置获取距离最近的自习室", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void theSitesPhoneOnADeviceWithoutADiallerLeavesThePageOpen() {
        server.backend().put("/android/studyroom/places/default", "{\"code\":1,\"data\":7}");
        StudyRoomHomeActivity home = openHome();
        BackendRule.await(() -> "中关村店".equals(text(home, R.id.name)));
        // With activity checks on, starting an intent that no activity resolves fails, as it would
        // on a device without a dialler. The test passes only if the click does not throw and
        // nothing is started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        home.findViewById(R.id.phone).performClick();

        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aGrantedLocationShowsTheNearestSite() {
        server.backend().put("/android/studyroom/places/default", "{\"code\":1,\"data\":0}");
        server.backend().put("/android/studyroom/places/nearest?latitude=39.91&longitude=116.42",
                String.format(SITE, 7, "中关村店", "中关村", ""));
        lastKnownLocationAt(39.91, 116.42);
        StudyRoomHomeActivity home = openHome();
        BackendRule.await(() -> ShadowDialog.getLatestDialog() != null);

        // The permission is granted before the dialog's enable button is pressed, so the click
        // finds it held and goes on to the nearest lookup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ArrayList<View> open = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(open, "开启", View.FIND_VIEWS_WITH_TEXT);
        open.get(0).performClick();
        BackendRule.await(() -> "中关村店".equals(text(home, R.id.name)));
    }

    private StudyRoomHomeActivity openHome() {
        Intent intent = Router.getInstance().buildIntent(RuntimeEnvironment.getApplication(),
                new RouteRequest.Builder().path("/studysite/home").build());
        // Fails early if the router returns no intent for the route.
        assertNotNull(intent);
        return Robolectric.buildActivity(StudyRoomHomeActivity.class, intent).setup().get();
    }

    /**
     * Returns the latest request to the path, whatever its method, or null if there is none. It
     * iterates a copy of the list taken at call time.
     */
    private Backend.Request request(String path) {
        Backend.Request last = null;
        for (Backend.Request request : new ArrayList<>(server.backend().requests())) {
            if (request.path.equals(path)) {
                last = request;
            }
        }
        return last;
    }

    /**
     * Enables the GPS provider and sets its last known fix to the given coordinates.
     */
    private static void lastKnownLocationAt(double latitude, double longitude) {
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
