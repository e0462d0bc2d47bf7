/*
 * Shows a screen of episodes split into three server lists (live now, waiting to start, replay),
 * each fetched through an API object that subclasses build in genEpisodeListApi. Every request
 * sets a loaded flag when it finishes, and render only draws once every list the screen needs has
 * reported back. It then either fills the main list with waiting episodes, or stacks a live-now
 * header, a button for the waiting list and the paged replay list. Download states for replay
 * items are read from a local database in the background into a shared map that the adapter reads.
 * Broadcasts update that map, and a per-item popup menu plus a download-selection fragment sit on
 * top.
 */
package com.vallenix.truman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.broadcast.BroadcastConfig;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.network.api.callback.ApiCallback;
import com.vallenix.android.common.network.api2.DefaultApiCallback;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.common.ui.loadmore.OnLoadMoreListener;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.UniRuntime;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.exception.NotLoginException;
import com.vallenix.android.uni.feature.statistics.Statistics;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.ui.bar.BackAndFinishBar;
import com.vallenix.android.uni.ui.profile.ProfileItem;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.truman.api.BaseEpisodeListApi;
import com.vallenix.truman.api.EpisodeDisfavorApi;
import com.vallenix.truman.data.Episode;
import com.vallenix.truman.data.EpisodeQQGroup;
import com.vallenix.truman.datasource.DbHelper;
import com.vallenix.truman.fragment.DownloadSelectFragment;
import com.vallenix.truman.table.EpisodeDownloadBean;
import com.vallenix.truman.ui.PopupMenu;
import com.vallenix.truman.ui.adapter.EpisodeListAdapter;
import com.vallenix.truman.ui.adapter.EpisodeListItemView;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EpisodeListActivity extends BaseActivity {
    /**
     * Intent extra; when true only the waiting list is requested, awaited and rendered, and live
     * and replay are skipped.
     */
    public static final String KEY_ONLY_SHOW_WAIT_LIST = "ui.list.wait.only";

    /**
     * Menu item ids; the base onMenuItemClick acts only on MENU_DISFAVORITE and MENU_COMMENT, so
     * other ids do nothing unless a subclass handles them.
     */
    protected static final int MENU_FAVORITE = 0x01;
    protected static final int MENU_DISFAVORITE = 0x02;
    protected static final int MENU_TAG = 0x03;
    protected static final int MENU_COMMENT = 0x04;

    @ViewId(R.id.title_bar)
    protected BackAndFinishBar titleBar;
    @ViewId(R.id.checked_right_view)
    View titleBarRightView; // 下载入口的View

    // 数据缓存
    protected ConcurrentHashMap<Integer, Integer> downloadStatusMap = new ConcurrentHashMap<Integer, Integer>();
    /**
     * These three lists only grow: each page callback appends its episodes, and render and the
     * adapters read them directly.
     */
    protected List<Episode> waitLiveEpisodes = new ArrayList<Episode>();  // 直播待观看列表
    protected List<Episode> liveEpisodes = new ArrayList<Episode>();      // 正在直播列表
    protected List<Episode> replayEpisodes = new ArrayList<Episode>(); // 回放列表
    protected EpisodeQQGroup episodeQQGroup;

    // 主体列表
    @ViewId(R.id.episode_main_wrapper)
    ViewGroup mainContainer;
    @ViewId(R.id.episode_list_view)
    ListViewWithLoadMore listView;           // ListView
    /**
     * The main adapter is switched between mode 1 (waiting list, clicks ignored) and mode 2
     * (replay list, download state shown) by the render methods.
     */
    protected EpisodeListAdapter adapter;             // Adapter中容纳的是回放或待观看的课程列表

    @ViewId(R.id.episode_download_container)
    View downloadContainer;
    private DownloadSelectFragment downloadFragment;
    private FragmentManager fragmentManager;

    protected boolean onlyShowWaitList = false;   // 是否只展示大班课待上课列表
    /**
     * Set in each request's onFinish, which runs whether the call succeeded or failed, so a failed
     * request still lets render go ahead with whatever data is present.
     */
    protected boolean liveListLoaded = false;     // 直播列表请求完毕
    protected boolean waitListLoaded = false;     // 直播待观看列表请求完毕
    protected boolean replayListLoaded = false;   // 回放列表请求完毕
    /**
     * Server-reported totals from api.getTotal(), shown in the count header; they can exceed the
     * number of items loaded so far.
     */
    private int totalWaitNum = 0;     // 待上课程总数量
    private int totalReplayNum = 0;   // 回放课程总数量
    /**
     * Set once a page returns fewer than PAGE_SIZE items; render then hides load-more instead of
     * installing a listener.
     */
    private boolean waitListNoMore = false;          // 直播待观看页, 加载更多
    private boolean replayListNoMore = false;       // 回放页面, 加载更多

    /**
     * Set in onDestroy so render ignores API callbacks that arrive after the activity is gone.
     */
    private boolean destroy;

    /**
     * The live-now list is fetched in a single request of up to this many items and is never
     * paged.
     */
    private static final int MAX_CURR_LIVE_NUM = 20;
    protected View currLiveArea;            // 正在直播列表
    protected ListView currLiveListView;
    protected EpisodeListAdapter liveAdapter;
    protected View gotoLiveListBtn;         // 查看直播待观看列表
    protected View replayListNumView;
    protected View waitListNumView;
    /**
     * Paging offset is the current list size, so successive load-more requests ask for offsets 0,
     * 10, 20 and so on.
     */
    private static final int PAGE_SIZE = 10;
    private EpisodeListItemView.Listener itemViewListener;
    private ApiCallback<List<Episode>> replayApiCallback;
    private ApiCallback<List<Episode>> waitApiCallback;
    /**
     * At most one menu loader is tracked; a new menu tap or onDestroy cancels it.
     */
    private AsyncTask<Void, Void, Void> menuDataLoader;
    private LayoutInflater layoutInflater;

    // 回放下载缓存
    private AsyncTask downloadStatusTask = null;
    /**
     * Tracks whether the download panel is open, so back first closes it and keeps the activity
     * open.
     */
    private boolean isDownloadVisible = false;

    // 操作菜单
    PopupMenu popupMenu;
    /**
     * Popup offsets, filled in initView as negated pixel values.
     */
    private int menuXOff = 0;
    private int menuYOff = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If a subclass rejects the intent, the activity finishes before any views are wired or
        // requests sent.
        if (!readIntent()) {
            Toast.makeText(this, R.string.illegal_call, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // initView must run first because render and loadData use the adapter and list view.
            // This first render returns early, since no loaded flag is set yet.
            initView();
            render();
            loadData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.episode_list_activity;
    }

    @Override
    public void onBackPressed() {
        if (isDownloadVisible) {
            hideDownload();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag stops late callbacks from rendering; the background tasks are cancelled so they
        // don't post work into a dead activity.
        destroy = true;
        stopDownloadStatusTask();
        if (menuDataLoader != null) {
            menuDataLoader.cancel(true);
        }
    }

    @Override
    public BroadcastConfig onCreateBroadcastConfig() {
        // Subscribes to the two download actions handled in onBroadcast, on top of whatever the
        // base class registers.
        return super.onCreateBroadcastConfig()
            .addConfig("action.download.success", this)
            .addConfig("action.download.material.succ", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        boolean ret = true;
        if ("action.download.success".equals(intent.getAction())) {
            // A missing extra yields id 0. The stored status 2 is what the adapter delegate reads
            // back for this episode, and the list is only refreshed when it is showing replays
            // (mode 2). Unmatched actions fall through to super.
            int episodeId = intent.getIntExtra("key.episode.id", 0);
            if (downloadStatusMap.containsKey(episodeId)) {
                downloadStatusMap.remove(episodeId);
            }
            downloadStatusMap.put(episodeId, 2);
            if (2 == adapter.getMode()) {
                adapter.notifyDataSetChanged();
            }
        } else if ("action.download.material.succ".equals(intent.getAction())) {
            if (2 == adapter.getMode()) {
                adapter.notifyDataSetChanged();
            }
        } else {
            ret = false;
        }
        if (!ret) {
            super.onBroadcast(intent);
        }
    }

    /**
     * 读取传入的参数，留给子类去实现
     *
     * @return true if success, false if failed
     */
    protected boolean readIntent() {
        // Absent extra defaults to false, so the full three-list screen is shown.
        this.onlyShowWaitList = getIntent().getBooleanExtra(KEY_ONLY_SHOW_WAIT_LIST, false);

        return true;
    }

    /**
     * 初始化EpisodeListActivity中的各个View
     */
    private void initView() {
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        renderTitleBar();
        // The download entry stays hidden until render finds replay episodes.
        titleBarRightView.setBackgroundResource(R.drawable.download_cloud);
        titleBarRightView.setVisibility(View.GONE);
        titleBar.setDelegate(new BackAndFinishBar.BackAndFinishBarDelegate() {
            @Override
            public void onRightClick() {
                showDownload();
            }
        });

        // 初始化弹出菜单
        menuXOff = UIUtils.dip2pix((int)getResources().getDimension(R.dimen.episode_menu_xoff)) * -1;
        menuYOff = UIUtils.dip2pix((int)getResources().getDimension(R.dimen.episode_menu_yoff)) * -1;
        itemViewListener = new EpisodeListItemView.DefaultListener(getActivity()) {
            @Override
            public void showMenu(final View menuIcon, final int episodeId) {
                // Cancelling the previous loader keeps a slow, stale load from opening the menu
                // after a newer tap.
                if (menuDataLoader != null) {
                    menuDataLoader.cancel(true);
                    menuDataLoader = null;
                }
                // One popup is created lazily and reused for all items. Its click listener reads
                // the episode id from the extra data set just before showing, not from the
                // captured parameter.
                if (popupMenu == null) {
                    popupMenu = new PopupMenu(EpisodeListActivity.this.getActivity());
                    popupMenu.setMenuListener(new PopupMenu.MenuListener() {
                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onMenuItemClick(PopupMenu.MenuItem menuItem) {
                            int episodeId = (Integer) popupMenu.getExtraData();
                            EpisodeListActivity.this.onMenuItemClick(episodeId, menuItem);
                            popupMenu.dismiss();
                        }
                    });
                }
                // Tapping a menu icon while the popup is open only closes it, so the icon acts as
                // a toggle.
                if (popupMenu.isShowing()) {
                    popupMenu.dismiss();
                } else { // 显示菜单前数据更新
                    popupMenu.setExtraData(episodeId);
                    // When a subclass asks for loaded data, syncLoadMenuData runs off the UI
                    // thread and the menu opens on the UI thread only if it returned items.
                    // Otherwise genMenuList builds the items directly.
                    if (menuShouldLoadData()) {
                        menuDataLoader = new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                final List<PopupMenu.MenuItem> menuItemList = syncLoadMenuData(episodeId);
                                if (menuItemList != null && menuItemList.size() > 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A load cancelled by another tap or by onDestroy
                                            // shows nothing.
                                            if (isCancelled()) {
                                                return;
                                            }
                                            popupMenu.setMenuList(menuItemList);
                                            popupMenu.show(menuIcon, menuXOff, menuYOff);
                                        }
                                    });
                                }
                                return null;
                            }
                        };
                        menuDataLoader.execute();
                    } else {
                        popupMenu.setMenuList(genMenuList());
                        popupMenu.show(menuIcon, menuXOff, menuYOff);
                    }
                }
            }
        };
        adapter = new EpisodeListAdapter(getBaseContext());
        adapter.setIsShowPopMeun(isShowMenuIcon());
        adapter.setDelegate(new EpisodeListAdapter.EpisodeDelegate() {
            @Override
            public int getDownloadStatus(int episodeId) {
                // 99 is returned for any episode with no known download status, for example before
                // the background query has filled the map.
                return (downloadStatusMap != null && downloadStatusMap.containsKey(episodeId))
                        ? downloadStatusMap.get(episodeId) : 99;
            }
        });
        adapter.setItemListener(itemViewListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Episode episode = adapter.getItem(position);
                // Waiting episodes (mode 1) aren't playable yet; any other mode opens offline
                // playback and logs a "replay" event.
                if (1 != adapter.getMode()) { // 待观看页面，点击无效
                    ActivityUtils.toOfflinePlay(episode.getId());
                    Statistics.getInstance().onEvent(getBaseContext(), "replay");
                }
            }
        });
    }

    /**
     * 是否显示弹出菜单，留给子类去实现
     *
     * @return true if show menu
     */
    protected boolean isShowMenuIcon() {
        return true;
    }

    /**
     * Menu used when menuShouldLoadData is false; by default it holds only the comment entry.
     */
    @NonNull
    protected List<PopupMenu.MenuItem> genMenuList() {
        // 默认只有一个评论功能
        List<PopupMenu.MenuItem> menuItemList = new ArrayList<PopupMenu.MenuItem>();
        menuItemList.add(new PopupMenu.MenuItem(MENU_COMMENT, R.drawable.favorite, getString(R.string.episode_menu_comment)));
        return menuItemList;
    }

    /**
     * 菜单点击回调
     *
     * @param menuItem
     */
    protected void onMenuItemClick(final int episodeId, PopupMenu.MenuItem menuItem) {
        // Disfavor goes through the API and reports back via onDisfavor only on success; comment
        // opens the comment list directly.
        switch (menuItem.getId()) {
        case MENU_DISFAVORITE:
            new EpisodeDisfavorApi(episodeId) {
                @Override
                protected void onSuccess(Boolean aBoolean) {
                    super.onSuccess(aBoolean);
                    onDisfavor(episodeId);
                }
            }.call(this);
            break;
        case MENU_COMMENT:
            ActivityUtils.toEpisodeCommentList(this, episodeId, true);
            break;
        default:
            break;
        }
    }

    /**
     * Hook run after a successful disfavor; the base version only shows a toast.
     */
    protected void onDisfavor(int episodeId) {
        UIUtils.toast(R.string.episode_disfavor_ok);
    }

    /**
     * 设置页面的TitleBar, 留给子类去实现
     */
    protected void renderTitleBar() {
    }

    protected void setTitle(String title) {
        titleBar.setTitle(title);
    }

    /**
     * 根据最新数据，重新渲染页面
     */
    protected void render() {
        // Guards against API callbacks that finish after onDestroy.
        if (destroy) {
            return;
        }
        // Each list request calls render when it finishes, so this check turns the calls made
        // before all requests are done into no-ops.
        if (!isListLoadEnd()) { // 数据未返回时先不处理
            return;
        }
        // Closes the loading dialog that loadData may have opened.
        mContextDelegate.dismissDialog(LoadingDialog.class);
        if (isEmptyEpisodeList()) {
            listView.setVisibility(View.GONE);
            UIUtils.showEmptyView(mainContainer, getEmptyListTip());
        } else {
            listView.setVisibility(View.VISIBLE);
            UIUtils.dismissTipView(mainContainer);
            titleBarRightView.setVisibility(View.GONE);

            // All header views are cleared before they are rebuilt, so repeated renders don't
            // stack duplicate headers.
            removeAllHeader();
            if (isFuncBarEnable()) {
                renderFuncBar();
            }

            // With no live and no replay episodes, the waiting episodes fill the main list instead
            // of sitting behind a button. For example, live 0, replay 0 and waiting 3 gives the
            // waiting-list layout even when onlyShowWaitList is false.
            boolean onlyWaitList = onlyShowWaitList || (isEmpty(liveEpisodes) && isEmpty(replayEpisodes));
            if (onlyWaitList) { // 待观看页面
                renderLiveWaitList();
            } else {
                if (!isEmpty(liveEpisodes)) { // 正在直播块
                    renderCurrLive();
                }
                if (!isEmpty(waitLiveEpisodes)) { // 待观看块
                    renderLiveWaitBtn();
                }
                if (!isEmpty(replayEpisodes)) { // 回放列表
                    // The download entry is shown only when there are replays to download.
                    titleBarRightView.setVisibility(View.VISIBLE);
                    renderReplayList();
                }
            }
        }
    }

    /**
     * 判断列表数据是否已经加载结束
     *
     * @return true if load end
     */
    protected boolean isListLoadEnd() {
        // In wait-only mode just one request is sent, so only its flag is checked.
        if (onlyShowWaitList) {
            return waitListLoaded;
        } else { // 正在直播，待观看，回放分别加载，全部返回后，进行界面渲染
            return liveListLoaded && waitListLoaded && replayListLoaded;
        }
    }

    /**
     * 获取列表为空时，提示的文本, 留给子类去实现
     *
     * @return tip string
     */
    protected String getEmptyListTip() {
        return "";
    }

    private void removeAllHeader() {
        adapter.removeAllHeaderView();
        adapter.notifyDataSetChanged();
    }

    /**
     * True only when all three lists are empty (or null), which triggers the empty tip view.
     */
    protected boolean isEmptyEpisodeList() {
        return isEmpty(liveEpisodes) && isEmpty(replayEpisodes) && isEmpty(waitLiveEpisodes);
    }

    protected void renderFuncBar() {

    }

    /**
     * 当前正在直播的大班课列表 View
     */
    private void renderCurrLive() {
        if (isEmpty(liveEpisodes)) {
            return;
        }
        // The live area and its adapter are inflated once and reused; later renders only swap in
        // the current items and re-add it as a header.
        if (currLiveArea == null) {
            currLiveArea = layoutInflater.inflate(R.layout.episode_area_curr_live, null);
            currLiveListView = (ListView) currLiveArea.findViewById(R.id.episode_curr_live_list);
            liveAdapter = new EpisodeListAdapter(getBaseContext(), 1);
            liveAdapter.setIsShowPopMeun(isShowMenuIcon());
            liveAdapter.setItemListener(itemViewListener);
            currLiveListView.setAdapter(liveAdapter);
            currLiveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Episode episode = liveAdapter.getItem(position);
                    ActivityUtils.toLive(mContextDelegate.getActivity(), episode.getId());
                    // 统计相关
                    Statistics.getInstance().onEvent(getBaseContext(), "live");
                    Statistics.getInstance().onEvent(getBaseContext(), "episode_list_live");
                }
            });
        }
        // The live adapter is handed the activity's list itself, then refreshed.
        liveAdapter.setItems(liveEpisodes);
        liveAdapter.notifyDataSetChanged();
        addHeaderView(currLiveArea);
    }

    protected void addHeaderView(int pos, View view) {
        adapter.addHeaderView(pos, view);
        adapter.notifyDataSetChanged();
    }

    protected void addHeaderView(View view) {
        adapter.addHeaderView(view);
        adapter.notifyDataSetChanged();
    }

    private void renderLiveWaitBtn() {
        // Inflated anew on each render, after removeAllHeader has dropped the previous one.
        gotoLiveListBtn = layoutInflater.inflate(R.layout.episode_area_live_wait, null);
        gotoLiveListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Episode> episodes = new ArrayList<Episode>();
                episodes.addAll(waitLiveEpisodes);
                toEpisodeLiveWaitPage();
                Statistics.getInstance().onEvent(getActivity(), "episode_list_live_coming");
            }
        });
        addHeaderView(gotoLiveListBtn);
    }

    protected void toEpisodeLiveWaitPage() {

    }

    /**
     * 回放列表
     */
    private void renderReplayList() {
        if (isEmpty(replayEpisodes)) {
            return;
        }
        // The tip shows the server total, not the count loaded so far.
        String tip = getString(R.string.episode_replay_tip, totalReplayNum);
        if (replayListNumView == null) {
            replayListNumView = layoutInflater.inflate(R.layout.episode_area_list_tip, null);
            addHeaderView(replayListNumView);
        }
        ProfileItem numberTipView = (ProfileItem) replayListNumView.findViewById(R.id.episode_list_number);
        numberTipView.setName(tip);
        // While more pages remain, load-more asks for the next page at offset
        // replayEpisodes.size(); loading is reset to false because this method also runs after
        // each page arrives.
        if (replayListNoMore) { // 回放列表，全部拉取完毕
            listView.hideLoadMore();
        } else {
            listView.setLoading(false);
            listView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    listView.setLoading(true);
                    loadReplyList(replayEpisodes.size());
                }
            });
        }
        // The main adapter's contents are replaced with the full replay list in mode 2, and
        // download states are re-queried for the whole list each time.
        adapter.clear();
        adapter.setMode(2);
        adapter.setItems(replayEpisodes);
        loadDownloadStatus(replayEpisodes);
        adapter.notifyDataSetChanged();
    }

    private void updateReplayList() {
        adapter.notifyDataSetChanged();
    }

    private View genListNumberTip() {
        View view = layoutInflater.inflate(R.layout.episode_area_list_tip, null);
        return view;
    }

    /**
     * 直播待观看列表
     */
    private void renderLiveWaitList() {
        if (isEmpty(waitLiveEpisodes)) {
            return;
        }
        // Same pattern as renderReplayList, but for the waiting list with mode 1 and no download
        // lookup.
        String tip = getString(R.string.episode_live_wait_number_tip, totalWaitNum);
        if (waitListNumView == null) {
            waitListNumView = genListNumberTip();
            addHeaderView(waitListNumView);
        }
        ProfileItem numberTipView = (ProfileItem) waitListNumView.findViewById(R.id.episode_list_number);
        numberTipView.setName(tip);
        if (waitListNoMore) { // 直播待观看，全部拉取完毕
            listView.hideLoadMore();
        } else {
            listView.setLoading(false);
            listView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    listView.setLoading(true);
                    loadWaitList(waitLiveEpisodes.size());
                }
            });
        }
        // 渲染待观看列表
        adapter.clear();
        adapter.setMode(1);
        adapter.setItems(waitLiveEpisodes);
        adapter.notifyDataSetChanged();
    }

    protected boolean menuShouldLoadData() {
        return false;
    }

    /**
     * 点击菜单后同步加载对应课程的信息，留给子类去实现
     *
     * @param episodeId
     */
    protected List<PopupMenu.MenuItem> syncLoadMenuData(int episodeId) {
        List<PopupMenu.MenuItem> menuItemList = new ArrayList<PopupMenu.MenuItem>();
        menuItemList.add(new PopupMenu.MenuItem(MENU_COMMENT, R.drawable.edit, "评论"));
        return menuItemList;
    }

    /**
     * 加载各个模块的数据, 正在直播列表，直播待观看，回放列表，均一次性加载完毕
     */
    private void loadData() {
        // The blocking loading dialog appears only when nothing is cached to show; render
        // dismisses it once the lists have loaded.
        if (isEmpty(liveEpisodes)
            && isEmpty(waitLiveEpisodes)
            && isEmpty(replayEpisodes)) {
            mContextDelegate.showDialog(LoadingDialog.class);
        }
        // Flags are reset before any request starts, so render waits for this round of responses.
        liveListLoaded = waitListLoaded = replayListLoaded = false;
        listView.hideLoadMore();
        // Live and replay are requested only in the full layout, which matches what isListLoadEnd
        // checks.
        if (!onlyShowWaitList) { // 加载正在直播与回放
            loadLiveList();
            loadReplyList(0);
        }
        loadWaitList(0);  // 加载待观看列表
        if (isFuncBarEnable()) {
            loadFuncBarInfo();
        }
    }

    /**
     * Category 3 is requested for the replay list. startIndex 0 marks the initial load, which sets
     * the loaded flag and goes through render; later pages only refresh the replay list.
     */
    private void loadReplyList(final int startIndex) {
        final boolean firstLoad = 0 == startIndex;
        final BaseEpisodeListApi api = genEpisodeListApi(3, startIndex, PAGE_SIZE);
        api.setCallback(new DefaultApiCallback<List<Episode>>() {
            @Override
            public void onFailed(int statusCode, String message) {
                // ignored
            }

            @Override
            public void onSuccess(List<Episode> episodes) {
                replayEpisodes.addAll(episodes);
                totalReplayNum = api.getTotal();
                // A short page means the end. With 25 replays, pages of 10, 10 and 5 are returned
                // and the third sets the flag; if the last page is exactly full, one more request
                // returns an empty page and sets it then.
                if (episodes.size() < PAGE_SIZE) {
                    replayListNoMore = true;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (firstLoad) {
                    replayListLoaded = true;
                    render();
                } else { // 加载更多回放，渲染
                    renderReplayList();
                }
            }
        });
        api.call(this);
    }

    private void loadWaitList(final int startIndex) {
        final boolean firstLoad = 0 == startIndex;
        // Category 1 is requested for the waiting list, with the same paging and first-load
        // handling as loadReplyList.
        final BaseEpisodeListApi api = genEpisodeListApi(1, startIndex, PAGE_SIZE);
        api.setCallback(new DefaultApiCallback<List<Episode>>() {
            @Override
            public void onFailed(int statusCode, String message) {
                // ignored
            }

            @Override
            public void onSuccess(List<Episode> episodes) {
                waitLiveEpisodes.addAll(episodes);
                totalWaitNum = api.getTotal();
                if (episodes.size() < PAGE_SIZE) {
                    waitListNoMore = true;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (firstLoad) {
                    waitListLoaded = true;
                    render();
                } else { // 加载更多待观看，渲染
                    renderLiveWaitList();
                }
            }
        });
        api.call(this);
    }

    private void loadLiveList() {
        // Category 2 is requested for live-now episodes, in one request of up to MAX_CURR_LIVE_NUM
        // items from offset 0.
        final BaseEpisodeListApi api = genEpisodeListApi(2, 0, MAX_CURR_LIVE_NUM);
        api.setCallback(new DefaultApiCallback<List<Episode>>() {
            @Override
            public void onFailed(int statusCode, String message) {
                // ignored
            }

            @Override
            public void onSuccess(List<Episode> episodes) {
                liveEpisodes.addAll(episodes);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Set on success or failure alike, so a failed live request doesn't block
                // rendering of the other lists.
                liveListLoaded = true;
                render();
            }
        });
        api.call(this);
    }

    protected boolean isFuncBarEnable() {
        return false;
    }

    /**
     * 加载功能栏的数据，留给子类去实现
     */
    protected void loadFuncBarInfo() {

    }

    /**
     * 根据类型、启始位置、长度等参数生成对应 API，留给子类去实现
     *
     * @param category
     * @param startIndex
     * @param retNum
     * @return 对应的 API
     */
    protected BaseEpisodeListApi genEpisodeListApi(int category, int startIndex, int retNum) {
        // Subclass hook that builds the list API for a category, offset and count. It is used by
        // the three load methods and by the download fragment's delegate.
        return null;
    }

    protected boolean isEmpty(List<Episode> episodeList) {
        // Treats null the same as an empty list, so callers need no separate null check.
        return null == episodeList || 0 == episodeList.size();
    }

    /**
     * Linear search by id; returns the first match, or null if the list is null or has no match.
     */
    protected Episode getEpisode(List<Episode> episodeList, int episodeId) {
        if (episodeList != null) {
            for (Episode episode : episodeList) {
                if (episode.getId() == episodeId) {
                    return episode;
                }
            }
        }
        return null;
    }

    /**
     * Any running lookup is cancelled first, so only the latest replay list's states end up in the
     * map.
     */
    private void loadDownloadStatus(final List<Episode> episodeList) {
        stopDownloadStatusTask();
        if (isEmpty(episodeList)) {
            return;
        }
        downloadStatusTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    int currUid = UserLogic.getInstance().getUserId();
                    RuntimeExceptionDao<EpisodeDownloadBean, Integer> dao =
                            DbHelper.createDao(EpisodeDownloadBean.class);
                    List<String> uidEpisodeIds = new ArrayList<String>();
                    for (Episode item : episodeList) {
                        // Rows are keyed by a composed user-plus-episode id, so only the current
                        // user's download records are matched.
                        uidEpisodeIds.add(EpisodeDownloadBean.composeUniqueId(currUid, item.getId()));
                    }
                    List<EpisodeDownloadBean> downloadBeans = dao.queryBuilder().
                            where().in("_id", uidEpisodeIds).query();
                    // The map is cleared just before refilling, so episodes with no row fall back
                    // to the delegate's default of 99. If the user id or query throws, the
                    // exception is only printed and the map keeps its old contents.
                    downloadStatusMap.clear();
                    for (EpisodeDownloadBean item : downloadBeans) {
                        downloadStatusMap.put(item.getEpisodeId(), item.getStatus());
                    }
                    // Update Adapter
                    UniRuntime.getInstance().postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            updateReplayList();
                        }
                    });
                } catch (NotLoginException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        downloadStatusTask.execute();
    }

    private void stopDownloadStatusTask() {
        // Cancels the task and drops the reference so a later call starts fresh.
        if (downloadStatusTask != null) {
            downloadStatusTask.cancel(true);
            downloadStatusTask = null;
        }
    }

    private void showDownload() {
        // The fragment is built once from a copy of the replay list as it stands at first open. It
        // is added hidden in one transaction and shown in the next, which is the same path every
        // later open takes.
        if (null == downloadFragment) {
            final ArrayList<Episode> episodes = new ArrayList<Episode>();
            episodes.addAll(replayEpisodes);
            downloadFragment = DownloadSelectFragment.newInstance(episodes);
            downloadFragment.setListener(new DownloadSelectFragment.Listener() {
                @Override
                public boolean onPrepareClose() {
                    // Returning false here leaves closing to the fragment; the panel state is
                    // synced when it reports afterHide.
                    return false;
                }

                @Override
                public void afterShow() {

                }

                @Override
                public void afterHide() {
                    // Keeps isDownloadVisible and the container in step when the fragment hides
                    // itself.
                    hideDownload();
                }
            });
            downloadFragment.setDelegate(new DownloadSelectFragment.Delegate() {
                @Override
                public BaseEpisodeListApi genApi(int category, int startIndex, int count) {
                    // Lets the fragment page through episodes with the same API factory the
                    // activity uses.
                    return genEpisodeListApi(category, startIndex, count);
                }
            });
            fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.episode_download_container, downloadFragment);
            ft.hide(downloadFragment);
            // State loss is allowed, so the commit doesn't throw if it happens after the
            // activity's state has been saved.
            ft.commitAllowingStateLoss();
        }
        isDownloadVisible = true;
        downloadContainer.setVisibility(View.VISIBLE);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.show(downloadFragment);
        ft.commitAllowingStateLoss();
        Statistics.getInstance().onEvent(getBaseContext(), "mine_lecture_download");
    }

    private void hideDownload() {
        // Clears the flag so the next back press finishes the activity normally.
        isDownloadVisible = false;
        downloadContainer.setVisibility(View.GONE);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(downloadFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Progress dialog shown by class in loadData and dismissed in render.
     */
    public static class LoadingDialog extends FbProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.loading);
        }
    }
}
