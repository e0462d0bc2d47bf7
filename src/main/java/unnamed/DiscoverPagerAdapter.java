package unnamed;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vallenix.android.moment.home.feed.RecommendFragment;
import com.vallenix.android.moment.home.zhaokao.ZhaokaoFragment;
import com.vallenix.android.uni.fragment.article.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the discovery tab, one per tab and titled by it: the recruitment feed for tab 5,
 * a feed page for the others. Results of screens opened from the page go to its pages.
 */
public class DiscoverPagerAdapter extends FragmentPagerAdapter {

    private final List<TabInfo> tabs;
    private final List<Fragment> fragments = new ArrayList<>();
    private int selectedPosition = -1;

    public DiscoverPagerAdapter(FragmentManager fragmentManager, List<TabInfo> tabs) {
        super(fragmentManager);
        this.tabs = tabs;
        for (TabInfo tab : tabs) {
            fragments.add(tab.getId() == 5 ? new ZhaokaoFragment() : new RecommendFragment());
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }

    public int getPageCount() {
        return getCount();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * The page shown; a page selected before the pager showed it is shown first.
     */
    public int getCurrentPosition(ViewPager pager) {
        if (selectedPosition >= 0 && pager.getCurrentItem() != selectedPosition) {
            pager.setCurrentItem(selectedPosition, false);
        }
        return pager.getCurrentItem();
    }

    public Fragment getFragment(ViewPager pager, int position) {
        return fragments.get(position);
    }

    public void refresh(int position) {
        if (fragments.get(position) instanceof RecommendFragment) {
            ((RecommendFragment) fragments.get(position)).refresh();
        }
    }

    /**
     * The pages have no pull-to-refresh of their own that the header's state would switch.
     */
    public void setAppBarExpanded(boolean expanded) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
