/*
 * Tracks the selected page and, on each change, calls onPageHide on the page left and then
 * onPageShow on the page shown.
 */
package unnamed;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tells the pages of a pager that are PageVisibilityListeners when they leave view and when they
 * come into it.
 */
public class ViewPagerListener extends ViewPager.SimpleOnPageChangeListener {

    private final ViewPager viewPager;
    private int current;

    public ViewPagerListener(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.current = viewPager.getCurrentItem();
    }

    @Override
    public void onPageSelected(int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        // Selecting the same page again sends nothing.
        if (adapter == null || position == current) {
            return;
        }
        // Page objects are fetched through instantiateItem; the bound check covers an adapter that
        // shrank since the last selection.
        Object left = current < adapter.getCount() ? adapter.instantiateItem(viewPager, current) : null;
        Object shown = adapter.instantiateItem(viewPager, position);
        current = position;
        if (left instanceof PageVisibilityListener) {
            ((PageVisibilityListener) left).onPageHide();
        }
        if (shown instanceof PageVisibilityListener) {
            ((PageVisibilityListener) shown).onPageShow();
        }
    }
}
