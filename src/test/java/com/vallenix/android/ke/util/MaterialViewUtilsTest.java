/*
 * Builds a two-tab row bound to a pager and styled by MaterialViewUtils.initTabLayout, then checks
 * the result both in text style and in pixels. After selecting the second page, it reads each
 * tab's typeface and text size. It then measures, lays out and draws the tab row into a bitmap,
 * and samples the pixel at the mark's height under the centre of each tab. Native graphics mode is
 * used so that drawing produces real pixels to sample.
 */
package com.vallenix.android.ke.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vallenix.android.ui.tablayout.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The material tab row of the chat pages: titles in the material size, the selected one bold,
 * and a rounded blue mark under it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialViewUtilsTest {

    @Test
    public void theSelectedTabIsBoldAndMarked() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(screen);
        page.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabs = new TabLayout(screen, null);
        ViewPager pager = new ViewPager(screen);
        pager.setId(View.generateViewId());
        // A minimal adapter: two pages with titles, each page an empty view added to and removed
        // from the container.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "聊天" : "问答";
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // The tab row is 120 px high, and the mark is sampled near its bottom edge.
        page.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        page.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        screen.setContentView(page);

        MaterialViewUtils.initTabLayout(screen, tabs);
        tabs.setupWithViewPager(pager);
        pager.setCurrentItem(1);
        // Idling the main looper lets the page change reach the tabs before their style is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Typeface.DEFAULT, tabs.getTabAt(0).getTabView().getTextView().getTypeface());
        assertEquals(Typeface.DEFAULT_BOLD, tabs.getTabAt(1).getTabView().getTextView().getTypeface());
        // The selected title is 16 scaled pixels: 16 times scaledDensity, within 0.01.
        assertEquals(16f * screen.getResources().getDisplayMetrics().scaledDensity,
                tabs.getTabAt(1).getTabView().getTextView().getTextSize(), 0.01f);

        // The height of 520 is the tab row's 120 plus the pager's 400, so each child gets the
        // height it asked for.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(520, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 520);
        Bitmap bitmap = Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888);
        tabs.draw(new Canvas(bitmap));
        View selected = tabs.getTabAt(1).getTabView();
        // The sample row sits 2 px plus 2 dp above the bottom of the row; at a density of 1.0 that
        // is 120 - 2 - 2 = 116.
        int markY = tabs.getHeight() - 2 - Math.round(2 * screen.getResources().getDisplayMetrics().density);
        int underSelected = bitmap.getPixel(selected.getLeft() + selected.getWidth() / 2, markY);
        View other = tabs.getTabAt(0).getTabView();
        int underOther = bitmap.getPixel(other.getLeft() + other.getWidth() / 2, markY);
        // Under the selected tab the pixel must be opaque 0xFF1E88E5, and under the other tab it
        // must not be.
        assertEquals(0xFF1E88E5, underSelected);
        assertTrue(underOther != 0xFF1E88E5);
    }
}
