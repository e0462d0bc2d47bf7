/*
 * Checks the prime-service entrance screen, which builds one tab per lecture entrance from a
 * single entrance response. The screen is started with an explicit intent carrying a course and a
 * source, because it has no route. The load is asynchronous, so the tests wait for the pager's
 * adapter, or for the activity to finish when no response is stubbed. After that they inspect the
 * first tab's page, its picture link and the title bar's history popup.
 */
package com.vallenix.android.uni.feature.prime_entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.addon.WebBrowseActivity;
import com.vallenix.android.ui.tablayout.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrimeEntranceActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Two lecture entrances make two tabs. One history entry fills the popup and one ongoing
     * service fills the first page's own list. The sale list is empty, and the test pairs that
     * with its container being gone.
     */
    private static final String ENTRANCE = "{\"code\":1,\"data\":{"
            + "\"primeLectureEntrance\":{\"entrances\":["
            + "{\"title\":\"精品班\",\"descImageUrl\":\"\",\"jumpUrl\":\"http://x/browser?title=jpb&url=u1\"},"
            + "{\"title\":\"一对一\",\"descImageUrl\":\"\",\"jumpUrl\":\"http://x/browser?title=one&url=u2\"}]},"
            + "\"primeServiceHistoryEntrance\":[{\"title\":\"2019精品班\",\"jumpUrl\":\"http://x/browser?title=old&url=u3\"}],"
            + "\"userProceedPrimeService\":{\"services\":[{\"title\":\"2020精品班\",\"jumpUrl\":\"http://x/browser\"}]},"
            + "\"primeServiceSaleEntrance\":{\"entrances\":[]}}}";

    /**
     * As a link with its source opens it (the page has no route of its own).
     */
    private static PrimeEntranceActivity open() {
        // The course value matches the "sikao" segment of the stubbed entrance path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrimeEntranceActivity.class)
                .putExtra("tiCourse", "sikao").putExtra("source", "home");
        return Robolectric.buildActivity(PrimeEntranceActivity.class, intent).setup().get();
    }

    @Test
    public void showsATabPerLectureEntranceWithTheUsersServices() {
        server.backend().put("/android/sikao/prime/entrance", ENTRANCE);
        PrimeEntranceActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The adapter is only set once the response arrives; idling afterwards lets the tab
        // fragments attach their views.
        BackendRule.await(() -> pager.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());
        // Tab order follows the entrances array, so index 1 is the second title.
        assertEquals("一对一", tabs.getTabAt(1).getTabView().getTextView().getText().toString());

        // The first fragment is the first tab's page, built from the first entrance.
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.my_prime_service_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.prime_service_container).getVisibility());
        RecyclerView mine = page.findViewById(R.id.my_prime_service_list_view);
        assertEquals(1, mine.getAdapter().getItemCount());

        // The entrance's picture leads to its link.
        page.findViewById(R.id.image).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("u1", started.getStringExtra("url"));

        // The title bar's button lists the services the user had.
        activity.findViewById(R.id.title_bar_right).performClick();
        // The history list is shown in a popup window rather than a new screen, so it is read from
        // the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        RecyclerView history = popup.getContentView().findViewById(R.id.rv_services);
        assertEquals(1, history.getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadSaysSoAndCloses() {
        // No entrance response is stubbed here, so the load fails and the screen closes itself
        // after toasting.
        PrimeEntranceActivity activity = open();
        BackendRule.await(activity::isFinishing);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }
}
