package unnamed;

import com.vallenix.android.ui.tablayout.TabLayout;

/**
 * Spacing of a tab bar's tabs.
 */
public final class TabLayoutUtils {

    private TabLayoutUtils() {
    }

    /**
     * Puts the margin on both sides of every tab.
     */
    public static void setTabMargin(TabLayout tabLayout, int margin) {
        tabLayout.setTabMargin(margin);
    }
}
