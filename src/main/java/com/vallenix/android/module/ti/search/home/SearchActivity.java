/*
 * Hosts a tabbed search screen: a search bar above a pager with one search page per entry of
 * courseWithConfigs. onCreate may replace the passed course list with two fixed tabs (question and
 * paper), closes the screen with a toast if the list is still empty, and otherwise builds the
 * pager and wires the listeners. Text from the bar and tab switches go to the page at the selected
 * position through search, which calls SearchBaseFragment.search. Clearing the bar resets and
 * refreshes every page. selectedTab is the state shared by the tab listener and the search bar
 * listener.
 */
package com.vallenix.android.module.ti.search.home;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.SearchBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.tiku.common.model.CourseWithConfig;
import com.vallenix.android.common.ui.FbViewPager;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.ui.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragmentPagerAdapter;
import unnamed.R;
import unnamed.CourseUtils;
import unnamed.TrackParams;
import unnamed.CollectionUtils;
import unnamed.ToastUtils;

public class SearchActivity extends BaseActivity {

    @BindView
    SearchBar searchBar;

    @BindView
    TabLayout tabLayout;

    @BindView
    View topDivider;

    @BindView
    FbViewPager viewPager;

    /**
     * Gives one tab per entry: its size is the page count and decides whether tabs show, and each
     * entry's name is the page title.
     */
    @RequestParam
    List<CourseWithConfig> courseWithConfigs;

    @RequestParam
    String tiCourseSet;

    /**
     * Position of the last selected tab, starting at 0, so a query typed in the bar goes to the
     * page on screen.
     */
    private int selectedTab;

    private PagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.ti_search_activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Runs before the empty check, so a ti course set gets two tabs even when no courses were
        // passed.
        if (CourseUtils.isTiCourseSet(tiCourseSet)) {
            addDefaultCourses();
        }

        // With no ti course set and a null or empty list, the toast shows and the method returns
        // before initViews, so no listener is ever attached.
        if (CollectionUtils.isEmpty(courseWithConfigs)) {
            ToastUtils.showShort(R.string.ti_no_course_to_search);
            finish();
            return;
        }

        initViews();
        // A null course set is tracked as an empty string.
        TrackParams.put("courseset_id", tiCourseSet == null ? "" : tiCourseSet);
    }

    /**
     * Replaces any passed entries with two name-only entries, question first and paper second.
     * This order must match PagerAdapter.getItem, which maps position 0 to the question page and
     * every other position to the paper page. A non-empty list is cleared in place; a null or
     * empty one is replaced by a new ArrayList.
     */
    private void addDefaultCourses() {
        if (!CollectionUtils.isEmpty(courseWithConfigs)) {
            courseWithConfigs.clear();
        } else {
            courseWithConfigs = new ArrayList<>();
        }

        CourseWithConfig courseWithConfig = new CourseWithConfig();
        courseWithConfig.setName(getString(R.string.ti_question));
        this.courseWithConfigs.add(courseWithConfig);

        courseWithConfig = new CourseWithConfig();
        courseWithConfig.setName(getString(R.string.ti_paper));
        this.courseWithConfigs.add(courseWithConfig);
    }

    private void initViews() {
        pagerAdapter = new PagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // With a single course the tab strip and its divider are hidden and the lone page fills
        // the pager.
        tabLayout.setVisibility(courseWithConfigs.size() > 1 ? View.VISIBLE : View.GONE);
        topDivider.setVisibility(courseWithConfigs.size() > 1 ? View.VISIBLE : View.GONE);
        tabLayout.setupWithViewPager(viewPager);

        // The first tab starts selected without onTabSelected firing, so its bold text is set here
        // by hand.
        if (tabLayout.getTabCount() > 1) {
            tabLayout.getTabAt(0).getTabView().getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                // Switching tabs re-runs the current text on the newly shown page with showLoading
                // false, so that page skips the query if it already holds the same text.
                String searchText = searchBar.getSearchText();
                viewPager.setCurrentItem(tab.getPosition());
                if (!TextUtils.isEmpty(searchText)) {
                    search(searchText, selectedTab, false);
                }

                tab.getTabView().getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getTabView().getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        searchBar.setListener(new SearchBar.Listener() {
            @Override
            public void onSearch(String text) {
                // An explicit submit passes showLoading true, which makes the page search even
                // when the text is unchanged.
                search(text, selectedTab, true);
            }

            @Override
            public void onClear() {
                for (int i = 0; i < courseWithConfigs.size(); i++) {
                    // instantiateItem returns the page the pager already holds or creates it
                    // through getItem, so pages not yet visited are reset too.
                    SearchBaseFragment searchBaseFragment = (SearchBaseFragment) pagerAdapter.instantiateItem(viewPager, i);
                    if (searchBaseFragment != null) {
                        searchBaseFragment.resetSearch();
                        searchBaseFragment.refresh();
                    }
                }
            }
        });
    }

    /**
     * pos must be a valid page index; the cast holds because getItem only returns subclasses of
     * SearchBaseFragment.
     */
    private void search(String text, int pos, boolean showLoading) {
        SearchBaseFragment searchBaseFragment = (SearchBaseFragment) pagerAdapter.instantiateItem(viewPager, pos);
        searchBaseFragment.search(text, showLoading);
    }

    @Override
    public String getPageId() {
        return "practice.search";
    }

    class PagerAdapter extends BaseFragmentPagerAdapter {

        /**
         * Cached so repeated getItem calls for a ti course set hand back the same two instances.
         */
        private SearchQuestionFragment questionFragment;
        private SearchPaperFragment paperFragment;

        public PagerAdapter() {
            super(SearchActivity.this.getSupportFragmentManager());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return courseWithConfigs.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            // For a ti course set, position 0 gives a keyword question page (searchType 1, no
            // initial search) and position 1 the paper page. Otherwise each call builds a new
            // common question page from that course's prefix.
            if (CourseUtils.isTiCourseSet(tiCourseSet)) {
                if (position == 0) {
                    if (questionFragment == null) {
                        questionFragment = SearchQuestionFragment.newInstance(tiCourseSet, 1, false, "");
                    }
                    return questionFragment;
                } else {
                    if (paperFragment == null) {
                        paperFragment = SearchPaperFragment.newInstance(tiCourseSet);
                    }
                    return paperFragment;
                }
            } else {
                CourseWithConfig course = courseWithConfigs.get(position);
                return SearchCommonQuestionFragment.newInstance(course.getPrefix(), 1, false, "");
            }
        }

        @Override
        public int getCount() {
            return courseWithConfigs.size();
        }
    }
}
