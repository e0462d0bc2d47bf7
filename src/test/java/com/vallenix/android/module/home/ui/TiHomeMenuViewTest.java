/*
 * Checks that the home menu view is a vertical LinearLayout starting on top-menu page 0. It also
 * checks that its static key-to-icon maps give the expected drawables and nothing for an unknown
 * key.
 */
package com.vallenix.android.module.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.LinearLayout;

import com.vivo.push.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TiHomeMenuViewTest {

    @Test
    public void menuKeysGiveTheirIconsInAVerticalMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TiHomeMenuView menu = new TiHomeMenuView(activity);

        assertEquals(LinearLayout.VERTICAL, menu.getOrientation());
        assertEquals(0, menu.getTopMenuCurrPage());
        // The cast unboxes the map's Integer value, so it is only applied to keys known to be
        // present.
        assertEquals(R.drawable.ti_home_icon_nan_ti_home_v3, (int) TiHomeMenuView.menuIconIds.get("hszg_jam"));
        assertEquals(R.drawable.ti_home_icon_home_work_material, (int) TiHomeMenuView.secondaryMenuIconIds.get("home_work"));
        assertNull(TiHomeMenuView.menuIconIds.get("unknown"));
        // Every id in menuIconIds must resolve to a real drawable, so an entry pointing at a
        // missing resource fails here.
        for (int icon : TiHomeMenuView.menuIconIds.values()) {
            assertNotNull(activity.getDrawable(icon));
        }
    }
}
