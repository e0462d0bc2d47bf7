/*
 * A Robolectric test for the study-site picker. It is opened through the router with a latitude
 * and longitude that must reach the places request. Each row shows a place's name, its address and
 * its distance from that position. Tapping a row finishes the picker with the chosen placeId.
 */
package com.vallenix.android.module.studyroom.sitelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.module.studyroom.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RouteRequest;
import unnamed.Router;

@RunWith(RobolectricTestRunner.class)
public class StudySiteListActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void listsTheSitesNearTheUserAndReturnsThePickedOne() {
        // The stub key includes the exact query, so only a request that carries the same
        // coordinates receives these two places.
        server.backend().put("/android/studyroom/places?latitude=39.9&longitude=116.4", "{\"code\":1,\"data\":{\"places\":["
                + "{\"placeId\":7,\"placeName\":\"中关村店\",\"address\":\"海淀区中关村大街1号\",\"latitude\":39.9,\"longitude\":116.41},"
                + "{\"placeId\":8,\"placeName\":\"国贸店\",\"address\":\"朝阳区建国门外大街2号\",\"latitude\":39.95,\"longitude\":116.4}]}}");

        // The site page opens the list with the user's position.
        Intent intent = Router.getInstance().buildIntent(RuntimeEnvironment.getApplication(),
                new RouteRequest.Builder().path("/studysite/list?latitude=39.9&longitude=116.4").build());
        StudySiteListActivity activity = Robolectric.buildActivity(StudySiteListActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.list_view);
        BackendRule.await(() -> list.getChildCount() == 2);
        assertEquals("中关村店", text(list, 0, R.id.title));
        assertEquals("海淀区中关村大街1号", text(list, 0, R.id.sub_title));
        // Place 7 lies 0.01 degrees of longitude east at latitude 39.9, roughly 850 m, and is
        // shown in metres. Place 8 lies 0.05 degrees of latitude north, roughly 5.56 km, and is
        // shown in kilometres with one decimal.
        assertEquals("853m", text(list, 0, R.id.action));
        assertEquals("5.6km", text(list, 1, R.id.action));

        // Row 1 is place 8.
        list.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked place goes back as the long extra placeId; the default 0 would not equal 8.
        assertEquals(8, shadowOf(activity).getResultIntent().getLongExtra("placeId", 0));
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
