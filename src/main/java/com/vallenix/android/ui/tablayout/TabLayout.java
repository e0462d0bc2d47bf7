/*
 * Builds its tabs from the pager's adapter in populate and keeps them in a list whose index is the
 * page position; selected holds that index, or -1 when none is selected. Every change of tab goes
 * through select, which recolours the titles, tells the listeners, redraws the indicator and moves
 * the pager; the pager's own page changes come back into select, where a matching index ends the
 * round trip. Tab margin and tab creator are stored so tabs built later get them too.
 */
package com.vallenix.android.ui.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, one per page of a ViewPager and titled by its adapter. A tap on a tab shows
 * its page, a swipe to a page selects its tab; the listeners hear the changes. A tab creator
 * styles each tab as it is made; an indicator render draws the mark under the selected tab. The
 * row of tabs lies in a frame, where the layout listener may put views over the tabs once they
 * are laid out.
 */
public class TabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Styles a tab when it is made.
     */
    public interface TabCreator {
        void onTabCreated(Tab tab);
    }

    /**
     * Draws the mark of the selected tab into rect, a strip under its title.
     */
    public interface IndicatorRender {
        boolean render(Canvas canvas, RectF rect);
    }

    public interface TabLayoutListener {
        void onLayout(FrameLayout frame, LinearLayout row);
    }

    /**
     * The view of one tab: its title.
     */
    public static class TabView extends FrameLayout {
        private final TextView textView;

        TabView(Context context) {
            super(context);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(15);
            // 16dp of side padding in pixels; dispatchDraw subtracts it so the indicator spans the
            // text only.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, 0, padding, 0);
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        public TextView getTextView() {
            return textView;
        }
    }

    public static class Tab {
        private final int position;
        private final TabView tabView;

        Tab(int position, TabView tabView) {
            this.position = position;
            this.tabView = tabView;
        }

        public int getPosition() {
            return position;
        }

        public TabView getTabView() {
            return tabView;
        }

        public TabView getView() {
            return tabView;
        }

        public CharSequence getText() {
            return tabView.getTextView().getText();
        }
    }

    private final FrameLayout frame;
    private final LinearLayout strip;
    private TabLayoutListener tabLayoutListener;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * -1 means no tab is selected: before any tabs exist or right after populate clears them.
     */
    private int selected = -1;
    private TabCreator tabCreator;
    private IndicatorRender indicatorRender;
    private final RectF indicatorRect = new RectF();
    private int tabMargin;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        frame = new FrameLayout(context);
        // The frame wraps the strip so the layout listener can lay views over the tabs inside the
        // same scrolled content.
        frame.addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(frame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabLayoutListener(TabLayoutListener listener) {
        this.tabLayoutListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The listener runs after each layout pass, once the strip's children have their
        // positions, so it may place overlays from them.
        super.onLayout(changed, l, t, r, b);
        if (tabLayoutListener != null) {
            tabLayoutListener.onLayout(frame, strip);
        }
    }

    public void setupWithViewPager(ViewPager pager) {
        this.viewPager = pager;
        // Tabs are built from the adapter present now; with none the strip stays empty until an
        // adapter change populates it.
        populate(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The tabs follow an adapter set later.
        pager.addOnAdapterChangeListener((viewPager, oldAdapter, newAdapter) -> populate(viewPager));
    }

    private void populate(ViewPager pager) {
        // Rebuilding drops all old tabs and the selection, so listeners get onTabSelected for the
        // pager's current page with no onTabUnselected for the old one.
        strip.removeAllViews();
        tabs.clear();
        selected = -1;
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TabView tabView = new TabView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null page title shows as an empty tab.
            tabView.getTextView().setText(title == null ? "" : title);
            tabView.setOnClickListener(v -> select(position));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // The stored margin is applied here so tabs built after setTabMargin get it as well.
            params.leftMargin = tabMargin;
            params.rightMargin = tabMargin;
            strip.addView(tabView, params);
            Tab tab = new Tab(i, tabView);
            tabs.add(tab);
            // The creator runs after the tab is in the strip and the list, so it may look the tab
            // up by position.
            if (tabCreator != null) {
                tabCreator.onTabCreated(tab);
            }
        }
        if (count > 0) {
            // Marks the pager's current page; since the pager is already there, select leaves it
            // in place.
            select(pager.getCurrentItem());
        }
    }

    public void setTabCreator(TabCreator tabCreator) {
        this.tabCreator = tabCreator;
        // Tabs already built are styled at once; later ones get the creator in populate.
        for (Tab tab : tabs) {
            tabCreator.onTabCreated(tab);
        }
    }

    public void setIndicatorRender(IndicatorRender indicatorRender) {
        this.indicatorRender = indicatorRender;
        invalidate();
    }

    /**
     * The selected tab's mark: a strip 3dp high at the bottom, as wide as its title.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn without a render or while no valid tab is selected.
        if (indicatorRender == null || selected < 0 || selected >= tabs.size()) {
            return;
        }
        TabView tabView = tabs.get(selected).getTabView();
        TextView text = tabView.getTextView();
        // Offsets of strip, tab and text view are summed, then inset by the text padding: e.g.
        // strip at 0, tab at 120, text from 0 to 100 with 32 px padding gives 152 to 188.
        float left = strip.getLeft() + tabView.getLeft() + text.getLeft() + text.getPaddingLeft();
        float right = strip.getLeft() + tabView.getLeft() + text.getRight() - text.getPaddingRight();
        // E.g. 9 px at density 3.
        float height = 3 * getResources().getDisplayMetrics().density;
        indicatorRect.set(left, getHeight() - height, right, getHeight());
        indicatorRender.render(canvas, indicatorRect);
    }

    /**
     * The space on both sides of every tab, of the tabs there are and those to come.
     */
    public void setTabMargin(int margin) {
        tabMargin = margin;
        for (Tab tab : tabs) {
            // Existing tabs get the new margins through setLayoutParams, which requests a new
            // layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getTabView().getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
            tab.getTabView().setLayoutParams(params);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selected;
    }

    public Tab getTabAt(int index) {
        // An index out of range gives null instead of throwing.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    private void select(int position) {
        // The same index only notifies the listeners; colours, indicator and pager stay as they
        // are. The pager's page-change callback also calls select, so a page matching the current
        // selection ends here.
        if (position == selected) {
            // Listeners are walked over a copy, so one may add a listener while being told.
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabReselected(tabs.get(position));
            }
            return;
        }
        int previous = selected;
        // selected is updated before the listeners and the pager run, so the pager's callback for
        // this change finds the index already equal.
        selected = position;
        for (int i = 0; i < tabs.size(); i++) {
            // Selected title in a fixed blue, the rest dark grey; any colour a tab creator set is
            // overwritten on each selection change.
            tabs.get(i).getTabView().getTextView().setTextColor(i == position ? 0xFF1E88E5 : Color.DKGRAY);
        }
        // No onTabUnselected on the first selection, when previous is -1.
        if (previous >= 0) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabUnselected(tabs.get(previous));
            }
        }
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onTabSelected(tabs.get(position));
        }
        invalidate();
        // The pager is only moved when it is on another page, so a select started by the pager
        // itself does not set it again.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }
}
