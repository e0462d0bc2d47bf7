/*
 * Starts the home screen against stubbed tab-list and notification-count routes. It checks that
 * the discovery tabs keep only the kinds the page can show, in server order, and that the post
 * button and the unread group become visible.
 */
package com.vallenix.android.module.home.discovery;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.module.home.HomeActivity;
import com.vallenix.android.ui.tablayout.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * The home shows the tab. Only the kinds of tab the page can show are kept; the first, a feed,
     * offers the post button. The unread count shows once the tabs are in.
     */
    @Test
    public void showsTheTabsTheServerLists() {
        // Ids 0 and 5 are kept and id 9 is dropped, which is why two tabs are expected, 推荐 then
        // 招考.
        server.backend().put("/android/recommend/tablist",
                "[{\"id\":0,\"name\":\"推荐\"},{\"id\":9,\"name\":\"直播\"},{\"id\":5,\"name\":\"招考\"}]");
        // The discoverNotificationCount of 3 is the text the notification count view must end up
        // showing.
        server.backend().put("/android/moment/notifications/count", "{\"code\":1,\"data\":{\"discoverNotificationCount\":3}}");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        TextView count = home.findViewById(R.id.notification_count_view);

        // The tabs and the count both arrive from the backend after setup, so the test waits for
        // both before asserting.
        BackendRule.await(() -> tabs.getTabCount() > 0 && "3".equals(count.getText().toString()));
        assertEquals(2, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("招考", tabs.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.create_post_view).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.notification_group).getVisibility());
        // Runs the activity through the rest of its lifecycle before the test ends.
        controller.pause().stop().destroy();
    }
}
