/*
 * Hosts the home screen's discovery page. It loads a tab list off the main thread, keeps only the
 * supported tab ids, and builds a ViewPager with a tab bar, avatars, a notification badge and
 * per-tab red dots once a load succeeds. A non-null discoverAdapter marks the content as built, so
 * later loads only switch tabs and setupContent does not run again while it stays set.
 * Notification counts flow from an activity-scoped NotificationViewModel into the badge, the
 * tracker behavior and the red dots. A popup request lives only while the fragment is resumed and
 * not hidden, and popup deep links back into this page select a tab by id.
 */
package com.vallenix.android.module.home.discovery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallenix.android.business.moment.auido.FloatingAudioView;
import com.vallenix.android.business.moment.auido.FloatingAudioViewManager;
import com.vallenix.android.common.broadcast.BroadcastConfig;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.module.home.HomeActivity;
import com.vallenix.android.module.home.tiku.dialog.KeApi;
import com.vallenix.android.moment.community.CommunityInfo;
import com.vallenix.android.moment.home.feed.RecommendFragment;
import com.vallenix.android.moment.notifications.data.NotificationCount;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.ui.tablayout.TabLayout;
import com.vallenix.android.uni.fragment.article.TabInfo;
import com.vallenix.android.uni.logic.CourseManager;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.Disposable;

import unnamed.AndroidScheduler;
import unnamed.ApiUrls;
import unnamed.AvatarLogic;
import unnamed.BaseObserver;
import unnamed.CityConfig;
import unnamed.CollectionUtils;
import unnamed.CommunityViewModel;
import unnamed.DimenUtils;
import unnamed.DiscoverPagerAdapter;
import unnamed.DiscoverReporter;
import unnamed.DrawableImageTarget;
import unnamed.EventTracker;
import unnamed.ImageLoadChecker;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.LoginRouter;
import unnamed.MainScheduler;
import unnamed.NotificationViewModel;
import unnamed.PopupCallback;
import unnamed.PopupManager;
import unnamed.RequestState;
import unnamed.ResourceTransition;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.RxTasks;
import unnamed.StatLogger;
import unnamed.StringUtils;
import unnamed.TabRedDotManager;
import unnamed.ToastUtils;
import unnamed.UserSession;
import unnamed.ViewModelProviders;
import unnamed.Analytics;

public class DiscoveryFragment extends FbFragment implements Observer {
    @BindView
    AppBarLayout appBarLayout;
    @BindView
    ImageView avatarView;
    @BindView
    ViewGroup contentContainer;
    @BindView
    View createPostView;
    @BindView
    TextView emptyView;
    /**
     * Created in initFloatingAudio; its visibility listener hides the create-post button while the
     * floating audio view is showing.
     */
    FloatingAudioViewManager floatingAudioManager;
    @BindView
    FloatingAudioView floatingAudioView;
    /**
     * Null until the first successful tab load builds the pager. Several paths read null as
     * "content not built yet" and either skip their work or reload the tabs.
     */
    private DiscoverPagerAdapter discoverAdapter;
    /**
     * Red-dot view added to the tab bar by updateRedDots the first time the count asks for it;
     * after that only its visibility changes.
     */
    private View followTabRedDot;
    private DiscoverTrackerBehavior trackerBehavior;
    private View zhaokaoTabRedDot;
    /**
     * Handle of the current popup request. It is disposed when the page pauses or is hidden, and
     * replaced on each restart.
     */
    private Disposable popupDisposable;
    @BindView
    RelativeLayout mainContainer;
    @BindView
    TextView notificationCountView;
    @BindView
    ImageView notificationEntryView;
    @BindView
    ImageView notificationFanView;
    @BindView
    Group notificationGroup;
    @BindView
    ConstraintLayout stickyHeader;
    @BindView
    ImageView tabAvatarView;
    @BindView
    TabLayout tabLayout;
    /**
     * Filtered tabs in pager order, so an index here is also a ViewPager and TabLayout position.
     */
    private List<TabInfo> tabList;
    @BindView
    ViewPager viewPager;
    /**
     * Fragment-local view model that supplies community info and join results to the create-post
     * flow.
     */
    private CommunityViewModel communityViewModel = new CommunityViewModel();
    /**
     * Filled once in setupContent with the sticky header's x and y in window coordinates.
     */
    private int[] stickyHeaderLocation = new int[2];

    /**
     * The fragment is itself an Observer only so that each value is cast to NotificationCount and
     * handed to onNotificationCountChanged.
     */
    @Override
    public void onChanged(Object notificationCount) {
        onNotificationCountChanged((NotificationCount) notificationCount);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_discovery, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The empty view works as a retry button: tapping it runs the same tab load again.
        this.emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscoveryFragment.this.onEmptyViewClick(view);
            }
        });
        // -1 means no explicit tab, so findTabPosition falls back to the host activity's discovery
        // tab id.
        loadTabs(-1);
        initFloatingAudio();
    }

    private void onEmptyViewClick(View view) {
        loadTabs(-1);
    }

    private void initFloatingAudio() {
        this.floatingAudioManager = new FloatingAudioViewManager();
        // The manager is tied to this fragment's lifecycle and drives the bound floatingAudioView.
        this.floatingAudioManager.attach(getHostActivity(), getLifecycle(), this.floatingAudioView);
        this.floatingAudioManager.setVisibilityListener(isShow -> updateCreatePostVisibility(isShow));
    }

    private void updateCreatePostVisibility(boolean isShow) {
        // While audio shows, the button is hidden. When audio hides, the button is re-evaluated
        // for the current tab rather than simply shown, because only some tabs allow posting.
        if (isShow) {
            this.createPostView.setVisibility(View.GONE);
        } else if (!CollectionUtils.isEmpty((Collection) this.tabList)) {
            updateCreatePostButton(this.tabList.get(this.tabLayout.getSelectedTabPosition()));
        }
    }

    /**
     * Fetches the tab list on an io scheduler and handles the result on the main thread.
     * selectedTabId is a tab id, not a position, and -1 requests the default tab.
     */
    private void loadTabs(final int selectedTabId) {
        RxTasks.fromCallable(() -> fetchTabList()).subscribeOn(AndroidScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(new BaseObserver<List<TabInfo>>() {
            @Override
            public void onNext(List<TabInfo> t) {
                super.onNext(t);
                // The view may be destroyed before the network result arrives, and its bound views
                // can't be used then.
                if (DiscoveryFragment.this.getView() == null) {
                    return;
                }
                // Content is already set up by an earlier load, so only move to the requested tab.
                if (DiscoveryFragment.this.discoverAdapter != null) {
                    if (selectedTabId != -1) {
                        DiscoveryFragment.this.showTab(selectedTabId);
                    }
                    return;
                }
                DiscoveryFragment.this.tabList = new ArrayList();
                // only the tab types this page can show are kept
                for (TabInfo tabInfo : t) {
                    if (tabInfo.getId() == 0 || tabInfo.getId() == 1 || tabInfo.getId() == 5 || tabInfo.getId() == 2 || tabInfo.getId() == 3 || tabInfo.getId() == 4) {
                        DiscoveryFragment.this.tabList.add(tabInfo);
                    }
                }
                // Example: with filtered ids [0, 2, 5] and selectedTabId 5 this gives 2. An id
                // that is not in the list gives -1, which setupContent treats as no preselection.
                int findTabPosition = DiscoveryFragment.findTabPosition(DiscoveryFragment.this.getActivity(), DiscoveryFragment.this.tabList, selectedTabId);
                DiscoveryFragment.this.showContent();
                DiscoveryFragment discoveryFragment = DiscoveryFragment.this;
                discoveryFragment.setupContent(discoveryFragment.getView(), findTabPosition);
                // Binds to the count and loads it from the API.
                DiscoveryFragment.this.refreshNotificationCount(true);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // Any fetch error shows the empty view, whose click retries loadTabs.
                DiscoveryFragment.this.showEmpty();
            }
        });
    }

    /**
     * Blocking network call; it runs only inside the io-scheduled callable in loadTabs.
     */
    private static List<TabInfo> fetchTabList() throws Exception {
        return RxTasks.getList(ApiUrls.build("/recommend/tablist"), null, TabInfo.class);
    }

    private void showContent() {
        this.contentContainer.setVisibility(View.VISIBLE);
        this.createPostView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        this.contentContainer.setVisibility(View.GONE);
        this.createPostView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the listed request codes go to the pager adapter, so its child pages get their
        // results; 1982 is the create-post request and 2002 the profile route opened from an
        // avatar. If the adapter isn't built yet these results are dropped, and every other code
        // goes to the superclass.
        switch (requestCode) {
            case 1970:
            case 1982:
            case 1991:
            case 1992:
            case 1993:
                if (this.discoverAdapter != null) {
                    this.discoverAdapter.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                return;
            default:
                if (requestCode == 2002) {
                    if (this.discoverAdapter != null) {
                        this.discoverAdapter.onActivityResult(requestCode, resultCode, data);
                        return;
                    }
                    return;
                } else if (requestCode == 4001) {
                    if (this.discoverAdapter != null) {
                        this.discoverAdapter.onActivityResult(requestCode, resultCode, data);
                        return;
                    }
                    return;
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
        }
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent == null || StringUtils.isEmpty((CharSequence) intent.getAction())) {
            return;
        }
        if (intent.getAction().equals("home.tab.click")) {
            int intExtra = intent.getIntExtra("home.tab.index", -1);
            boolean booleanExtra = intent.getBooleanExtra("home.is.switch.tab", false);
            // A tap on home tab index 2 that is not a tab switch refreshes the current pager page
            // and logs exposure.
            if (intExtra == 2 && !booleanExtra) {
                DiscoverPagerAdapter discoverPagerAdapter = this.discoverAdapter;
                if (discoverPagerAdapter != null) {
                    discoverPagerAdapter.refresh(this.viewPager.getCurrentItem());
                }
                logDiscoverExposure();
            }
            // A tap on any other home tab while this fragment is not hidden stops the popup
            // request.
            if (intExtra != 2 && !isHidden()) {
                stopPopupPolling();
            }
        } else {
            super.onBroadcast(intent);
        }
    }

    /**
     * Logs one exposure event, plus a second event only when the shared count holds a discovery
     * notification count above zero.
     */
    private void logDiscoverExposure() {
        if (getActivity() == null) {
            return;
        }
        StatLogger.logEvent(30020015L, new Object[0]);
        NotificationViewModel notificationViewModel = ViewModelProviders.of(getActivity()).get(NotificationViewModel.class);
        if (notificationViewModel.getNotificationCount() == null || notificationViewModel.getNotificationCount().getValue() == null || notificationViewModel.getNotificationCount().getValue().getDiscoverNotificationCount() <= 0) {
            return;
        }
        StatLogger.logEvent(30040116L, new Object[0]);
    }

    @Override
    public BroadcastConfig onCreateBroadcastConfig() {
        // Subscribes to the tab-click action so that onBroadcast receives it.
        return super.onCreateBroadcastConfig().addConfig("home.tab.click", this);
    }

    /**
     * Builds everything that depends on tabList and is called from loadTabs only while
     * discoverAdapter is null. selectedTabIndex is a pager position, or -1 for none.
     */
    private void setupContent(View root, int selectedTabIndex) {
        this.trackerBehavior = new DiscoverTrackerBehavior(getContext(), null);
        ((CoordinatorLayout.LayoutParams) root.findViewById(R.id.tab_layout_container).getLayoutParams()).setBehavior(this.trackerBehavior);
        this.stickyHeader.getLocationInWindow(this.stickyHeaderLocation);
        this.discoverAdapter = new DiscoverPagerAdapter(getChildFragmentManager(), this.tabList);
        // With -1 the adapter keeps its own default position.
        if (selectedTabIndex != -1) {
            this.discoverAdapter.setSelectedPosition(selectedTabIndex);
        }
        this.viewPager.setAdapter(this.discoverAdapter);
        // Setting the limit to the page count keeps every tab page retained instead of recreating
        // pages as the user swipes.
        this.viewPager.setOffscreenPageLimit(this.discoverAdapter.getPageCount());
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe or tab change updates the create-post button, logs the tab id, and
                // records the position in the adapter.
                TabInfo tabInfo = DiscoveryFragment.this.tabList.get(position);
                DiscoveryFragment.this.updateCreatePostButton(tabInfo);
                if (tabInfo != null) {
                    DiscoverReporter.logTabSelected(tabInfo.getId(), DiscoveryFragment.this.getActivity());
                }
                DiscoveryFragment.this.discoverAdapter.setSelectedPosition(position);
                // false: a selection made here calls onSelected on a RecommendFragment rather than
                // refresh.
                DiscoveryFragment.this.notifyPageVisible(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        this.tabLayout.setupWithViewPager(this.viewPager);
        // The tab layout calls back with its container and tab strip, which updateRedDots needs to
        // place the dots.
        this.tabLayout.setTabLayoutListener((frameLayout, linearLayout) -> updateRedDots(frameLayout, linearLayout));
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                DiscoveryFragment.this.trackTabSelected(tab);
                HashMap hashMap = new HashMap();
                hashMap.put("tab_name", tab.getText() != null ? tab.getText() : "");
                Analytics.getInstance().track(tab.getView(), "feeds.tab", hashMap);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The adapter treats the app bar as expanded only at offset 0; collapsing gives a negative
        // offset.
        this.appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> onAppBarOffsetChanged(layout, verticalOffset));
        RxTasks.fromCallable(() -> fetchAvatarUrl()).observeOn(MainScheduler.mainThread()).subscribe(new BaseObserver<String>() {
            @Override
            public void onNext(String avatarUrl) {
                super.onNext(avatarUrl);
                // Skips the image load when the root can no longer host one.
                if (ImageLoadChecker.canLoad(root)) {
                    ImageLoader.with(root).load(avatarUrl).apply(new ImageOptions().circle().placeholder(2131233954)).into(new DrawableImageTarget<Drawable>(DiscoveryFragment.this.avatarView) {
                        @Override
                        public void onResourceReady(Drawable resource, ResourceTransition<? super Drawable> transition) {
                            applyAvatar(resource);
                        }

                        // the same avatar is shown in the header and in the tab bar
                        protected void applyAvatar(Drawable drawable) {
                            DiscoveryFragment.this.avatarView.setImageDrawable(drawable);
                            DiscoveryFragment.this.tabAvatarView.setImageDrawable(drawable);
                        }
                    });
                }
            }
        });
        // A preselected tab counts as coming from a tab click, so a RecommendFragment on that tab
        // is refreshed instead of only notified.
        initPageState(selectedTabIndex != -1);
        reportInitialTabShown();
    }

    /**
     * Adds each red dot only when the current count asks for it and the dot doesn't exist yet.
     * Later visibility changes happen in updateNotificationViews.
     */
    private void updateRedDots(FrameLayout tabParent, LinearLayout tabItem) {
        NotificationViewModel notificationViewModel = getNotificationViewModel();
        if (notificationViewModel == null) {
            return;
        }
        LiveData<NotificationCount> data = notificationViewModel.getNotificationCount();
        if (data != null && data.getValue() != null) {
            NotificationCount count = data.getValue();
            if (count.isShowZhaokaoTabRedDot() && this.zhaokaoTabRedDot == null) {
                this.zhaokaoTabRedDot = createRedDotView(5, tabParent, tabItem);
                tabParent.addView(this.zhaokaoTabRedDot);
            }
            if (count.isShowFollowTabRedDot() && this.followTabRedDot == null) {
                this.followTabRedDot = createRedDotView(3, tabParent, tabItem);
                tabParent.addView(this.followTabRedDot);
            }
        }
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        this.discoverAdapter.setAppBarExpanded(verticalOffset >= 0);
    }

    private static String fetchAvatarUrl() throws Exception {
        return AvatarLogic.getInstance().getAvatarUrl(false);
    }

    /**
     * Binds the red-dot manager to the tab with id 5, if that tab survived filtering.
     */
    private void reportInitialTabShown() {
        TabLayout.Tab tab = this.tabLayout.getTabAt(indexOfTab(5));
        if (tab != null) {
            TabRedDotManager.with(getActivity()).bind(tab.getView(), null);
        }
    }

    /**
     * Places the dot 18dp right of the tab's horizontal centre and 12dp from the top. Example: a
     * tab at x=200px, 100px wide, at density 2 gives leftMargin 250 + 36 = 286px. If the tab id or
     * child view is missing, the dot keeps its layout defaults.
     */
    private View createRedDotView(int forTab, ViewGroup container, LinearLayout tabItem) {
        View inflate = getLayoutInflater().inflate(R.layout.home_discover_red_dot, container, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) inflate.getLayoutParams();
        int indexOfTab = indexOfTab(forTab);
        if (indexOfTab < 0) {
            return inflate;
        }
        View childAt = tabItem.getChildAt(indexOfTab);
        if (childAt == null) {
            return inflate;
        }
        layoutParams.leftMargin = ((int) (childAt.getX() + (childAt.getWidth() / 2))) + DimenUtils.dp2px(18.0f);
        layoutParams.topMargin = DimenUtils.dp2px(12.0f);
        inflate.bringToFront();
        return inflate;
    }

    /**
     * Matches the tab's text against the names of known ids. Selecting tab 5 or 3 while its red
     * dot shows reloads the count, and the dot's visibility then follows the new value.
     */
    private void trackTabSelected(TabLayout.Tab selectedTab) {
        if (StringUtils.equals(selectedTab.getText(), getTabName(4))) {
            StatLogger.logEvent(30060001L, new Object[0]);
        }
        if (StringUtils.equals(selectedTab.getText(), getTabName(1))) {
            StatLogger.logEvent(30070002L, new Object[0]);
        }
        if (StringUtils.equals(selectedTab.getText(), getTabName(5))) {
            StatLogger.logEvent(30070001L, new Object[0]);
            if (this.zhaokaoTabRedDot != null && this.zhaokaoTabRedDot.getVisibility() == View.VISIBLE) {
                refreshNotificationCount(true);
            }
        }
        if (StringUtils.equals(selectedTab.getText(), getTabName(3))) {
            // The follow tab reloads and logs only when its dot exists and is showing.
            if (this.followTabRedDot == null || this.followTabRedDot.getVisibility() != View.VISIBLE) {
                return;
            }
            refreshNotificationCount(true);
            StatLogger.logEvent(30030016L, new Object[0]);
        }
    }

    /**
     * Returns the position of the first tab with this id, or -1.
     */
    private int indexOfTab(int id) {
        for (int i = 0; i < this.tabList.size(); i++) {
            if (this.tabList.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the name of the first tab with this id, or null.
     */
    private String getTabName(int id) {
        for (int i = 0; i < this.tabList.size(); i++) {
            TabInfo tabInfo = this.tabList.get(i);
            if (tabInfo.getId() == id) {
                return tabInfo.getName();
            }
        }
        return null;
    }

    private void updateCreatePostButton(TabInfo selectedTab) {
        // The button shows only on tabs with id 0 or 2, and never while the floating audio view is
        // visible.
        boolean postTab = selectedTab != null && (selectedTab.getId() == 0 || selectedTab.getId() == 2);
        this.createPostView.setVisibility((!postTab || this.floatingAudioView.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
    }

    private void onCreatePostClick(View andView) {
        openCreatePost();
    }

    /**
     * Wires the create-post button, then applies the button state and the page-visible notice for
     * the page the adapter reports as current.
     */
    private void initPageState(boolean fromTab) {
        this.createPostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscoveryFragment.this.onCreatePostClick(view);
            }
        });
        int currentPosition = this.discoverAdapter.getCurrentPosition(this.viewPager);
        updateCreatePostButton(this.tabList.get(currentPosition));
        notifyPageVisible(currentPosition, fromTab);
    }

    /**
     * Only RecommendFragment pages react: when the page comes from a tab click it is refreshed,
     * otherwise onSelected is called.
     */
    private void notifyPageVisible(int index, boolean isFromTabClick) {
        FbFragment fragment = (FbFragment) this.discoverAdapter.getFragment(this.viewPager, index);
        if (fragment instanceof RecommendFragment) {
            if (isFromTabClick) {
                ((RecommendFragment) fragment).refresh();
            } else {
                ((RecommendFragment) fragment).onSelected();
            }
        }
    }

    /**
     * Guests are sent to login. Otherwise the cached community info is used if present. If not,
     * the info stream is observed once, with the observer removing itself on the first value, and
     * the flow continues in publishInCommunity.
     */
    private void openCreatePost() {
        if (UserSession.getInstance().isGuest()) {
            LoginRouter.toLogin(getHostActivity(), false);
            return;
        }
        CommunityInfo info = this.communityViewModel.getCommunityInfo().getValue();
        if (info != null) {
            publishInCommunity(info);
            return;
        }
        this.communityViewModel.getCommunityInfoData().observe(this, new Observer() {
            @Override
            public void onChanged(Object communityInfo) {
                handleCommunityInfo((CommunityInfo) communityInfo);
            }

            public void handleCommunityInfo(CommunityInfo communityInfo) {
                DiscoveryFragment.this.communityViewModel.getCommunityInfoData().removeObserver(this);
                if (communityInfo == null) {
                    return;
                }
                DiscoveryFragment.this.publishInCommunity(communityInfo);
            }
        });
    }

    private void publishInCommunity(CommunityInfo communityInfo) {
        // Not a member yet, so the user joins first; a successful join runs openCreatePost again.
        if (!communityInfo.isHasJoinCommunity()) {
            ensureCommunityJoined();
            return;
        }
        // 1982 is one of the request codes that onActivityResult forwards to the pager adapter.
        RouteRequest request = new RouteRequest.Builder().path("/moment/post/create").requestCode(1982).param("communityInfo", communityInfo).build();
        Router.getInstance().open(this, request);
        StatLogger.logEvent(30040401L, new Object[0]);
    }

    /**
     * Returns true when a join was started, and false when the user is a guest or has already
     * joined.
     */
    private boolean ensureCommunityJoined() {
        if (UserSession.getInstance().isGuest()) {
            LoginRouter.toLogin(getHostActivity(), false);
            return false;
        }
        CommunityInfo info = this.communityViewModel.getCommunityInfo().getValue();
        if (info == null || !info.isHasJoinCommunity()) {
            // drop earlier observers before observing the join result again
            this.communityViewModel.getJoinResult().removeObservers(this);
            this.communityViewModel.getJoinResult().observe(this, result -> onCommunityJoinResult(result));
            this.communityViewModel.joinCommunity();
            return true;
        }
        return false;
    }

    /**
     * Status 1 runs openCreatePost again, status 2 shows a failure toast, and any other status is
     * ignored.
     */
    private void onCommunityJoinResult(RequestState result) {
        int status = result.getStatus();
        if (status != 1) {
            if (status == 2) {
                ToastUtils.show("加入圈子失败");
                return;
            }
            return;
        }
        openCreatePost();
    }

    /**
     * Rebinds updateNotificationViews to the activity-scoped count and, when asked, reloads the
     * count from the API.
     */
    private void refreshNotificationCount(boolean loadFromApi) {
        NotificationViewModel notificationViewModel = getNotificationViewModel();
        if (notificationViewModel == null) {
            return;
        }
        // drop earlier observers before observing the count again
        notificationViewModel.getNotificationCount().removeObservers(this);
        notificationViewModel.getNotificationCount().observe(this, count -> updateNotificationViews(count));
        if (loadFromApi) {
            notificationViewModel.loadNotificationCount();
        }
    }

    private void updateNotificationViews(NotificationCount count) {
        // A null count leaves every view as it is.
        if (count == null) {
            return;
        }
        DiscoverTrackerBehavior discoverTrackerBehavior = this.trackerBehavior;
        if (discoverTrackerBehavior != null) {
            discoverTrackerBehavior.setNotificationCount(count);
        }
        this.notificationFanView.setVisibility(count.getFollowCount() > 0 ? View.VISIBLE : View.GONE);
        int discoverNotificationCount = count.getDiscoverNotificationCount();
        // Counts of two or more digits get the larger background, and text above 99 is capped. For
        // example, 7 shows "7" on the small background, 42 shows "42" on the large one, and 150
        // shows "99+" on the large one.
        this.notificationCountView.setBackground(getResources().getDrawable(discoverNotificationCount >= 10 ? R.drawable.home_discover_notification_count_bg_lg : R.drawable.home_discover_notification_count_bg));
        this.notificationCountView.setText(discoverNotificationCount > 99 ? "99+" : String.valueOf(discoverNotificationCount));
        // The whole notification group hides when the count is 0 or less.
        this.notificationGroup.setVisibility(discoverNotificationCount > 0 ? View.VISIBLE : View.GONE);
        if (this.zhaokaoTabRedDot != null) {
            this.zhaokaoTabRedDot.setVisibility(count.isShowZhaokaoTabRedDot() ? View.VISIBLE : View.GONE);
        }
        if (this.followTabRedDot != null) {
            this.followTabRedDot.setVisibility(count.isShowFollowTabRedDot() ? View.VISIBLE : View.GONE);
            if (count.isShowFollowTabRedDot()) {
                // Logged on every count update while the follow dot is shown.
                StatLogger.logEvent(30030015L, new Object[0]);
            }
        }
        DiscoverReporter.logNotificationUpdate(getHostActivity());
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_view /* 2131296562 */:
            case R.id.tab_avatar_view /* 2131300608 */:
                if (UserSession.getInstance().isGuest()) {
                    LoginRouter.toLogin(getHostActivity(), false);
                    return;
                } else {
                    Router.getInstance().open(this, "/moment/home/" + UserSession.getInstance().getUserId(), 2002);
                    DiscoverReporter.logAvatarClick(getHostActivity());
                    return;
                }
            case R.id.notification_entry_view /* 2131299067 */:
                EventTracker.track(30010007L, new Object[0]);
                Router.getInstance().open(getActivity(), new RouteRequest.Builder().path("/moment/notification/list").param("unread", Boolean.valueOf(true)).build());
                return;
            case R.id.search_btn /* 2131300167 */:
            case R.id.second_search_entry_view /* 2131300622 */:
                Router.getInstance().open(this, "/moment/search");
                EventTracker.track(30010002L, new Object[0]);
                return;
            default:
                return;
        }
    }

    /**
     * Scoped to the host activity rather than this fragment; null when the fragment is detached.
     */
    private NotificationViewModel getNotificationViewModel() {
        if (getActivity() == null) {
            return null;
        }
        return ViewModelProviders.of(getActivity()).get(NotificationViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            startPopupPolling();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPopupPolling();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopPopupPolling();
        } else if (isResumed()) {
            startPopupPolling();
        }
    }

    /**
     * Disposes any earlier request so only one is active, then requests a popup for the current
     * city and course. The response is shown through PopupManager.show with the deep-link
     * callback.
     */
    private void startPopupPolling() {
        Disposable disposable = this.popupDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.popupDisposable.dispose();
        }
        // links opened from a popup may point back into this page
        final PopupCallback popupCallback = link -> handleDeepLink(link);
        final String cityCode = CityConfig.getInstance().getCityCode();
        final int courseId = CourseManager.getInstance().getCurrentCourseId();
        this.popupDisposable = PopupManager.getInstance().request(cityCode, courseId, KeApi.HomePopupRequestType.DISCOVERY_PAGE, rsp -> showPopup(popupCallback, cityCode, rsp));
    }

    /**
     * Accepts only links that start with "/home?tab=discovery". The tableId query value is a tab
     * id, and -1 when absent. If tabs aren't built yet, the tabs are reloaded with that id so the
     * first build preselects it; otherwise the tab is shown directly. Returns true when the link
     * was handled.
     */
    private boolean handleDeepLink(String nextDeepLink) {
        Uri parse = Uri.parse(nextDeepLink);
        if (!StringUtils.isNotEmpty(nextDeepLink) || !nextDeepLink.startsWith("/home?tab=discovery")) {
            return false;
        }
        String queryParameter = parse.getQueryParameter("tableId");
        int parseInt = StringUtils.isEmpty(queryParameter) ? -1 : Integer.parseInt(queryParameter);
        if (CollectionUtils.isEmpty(this.tabList) || this.discoverAdapter == null) {
            loadTabs(parseInt);
        } else {
            showTab(parseInt);
        }
        return true;
    }

    /**
     * Jumps to the tab without animation and refreshes that page.
     */
    private void showTab(int tabId) {
        int findTabPosition = findTabPosition(getActivity(), this.tabList, tabId);
        this.viewPager.setCurrentItem(findTabPosition, false);
        this.discoverAdapter.refresh(findTabPosition);
    }

    private void showPopup(PopupCallback callback, String cityCode, BaseRsp res) throws Exception {
        PopupManager.show(getContext(), this, getDialogManager(), callback, cityCode, KeApi.HomePopupRequestType.DISCOVERY_PAGE, res);
    }

    private void stopPopupPolling() {
        Disposable disposable = this.popupDisposable;
        if (disposable == null || disposable.isDisposed()) {
            return;
        }
        this.popupDisposable.dispose();
    }

    /**
     * An id of -1 is replaced by HomeActivity's discovery tab id when hosted there. Returns the
     * first matching non-null tab's position, or -1.
     */
    private static int findTabPosition(Activity activity, List<TabInfo> tabList, int tabId) {
        if (tabId == -1 && (activity instanceof HomeActivity)) {
            tabId = ((HomeActivity) activity).getDiscoveryTabId();
        }
        for (int i = 0; i < tabList.size(); i++) {
            TabInfo tabInfo = tabList.get(i);
            if (tabInfo != null && tabInfo.getId() == tabId) {
                return i;
            }
        }
        return -1;
    }

    public void onNotificationCountChanged(NotificationCount notificationCount) {
    }

    @Override
    public String getPageName() {
        return "feeds";
    }
}
