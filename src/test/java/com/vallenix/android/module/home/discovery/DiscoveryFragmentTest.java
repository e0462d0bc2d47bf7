package com.vallenix.android.module.home.discovery;

import static org.junit.Assert.assertEquals;

import android.view.View;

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
     * Only the kinds of tab the page can show are kept; the first, a feed, offers the post button.
     */
    @Test
    public void showsTheTabsTheServerLists() {
        server.backend().put("/android/recommend/tablist",
                "[{\"id\":0,\"name\":\"推荐\"},{\"id\":9,\"name\":\"直播\"},{\"id\":5,\"name\":\"招考\"}]");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoveryFragment()).commitNow();
        TabLayout tabs = home.findViewById(R.id.tab_layout);

        BackendRule.await(() -> tabs.getTabCount() > 0);
        assertEquals(2, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("招考", tabs.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.create_post_view).getVisibility());
        controller.pause().stop().destroy();
    }
}
