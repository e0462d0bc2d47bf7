/*
 * Shows a checkable list of episodes so the user can queue several downloads at once. onCreate
 * turns the episodes passed in the arguments into list items, giving status 2 to each one that
 * already has a download row for the current user; afterViewsInflate then binds those items to the
 * adapter, so onCreate must run first. Checking rows updates selectedCount, which enables the
 * download button. Pressing it checks the network and wifi and may ask through a dialog before
 * startDownload marks the checked items and hands them to the runtime. More pages come from the
 * Delegate's API, and closing, showing and hiding are reported to the Listener.
 */
package com.vallenix.truman.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.common.DeviceConfig;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.network.api.callback.DefaultApiCallback;
import com.vallenix.android.common.ui.adapter.FbListAdapter;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.common.ui.loadmore.OnLoadMoreListener;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.UniRuntime;
import com.vallenix.android.uni.exception.NotLoginException;
import com.vallenix.android.uni.feature.statistics.Statistics;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.truman.api.BaseEpisodeListApi;
import com.vallenix.truman.data.Episode;
import com.vallenix.truman.datasource.DbHelper;
import com.vallenix.truman.table.EpisodeDownloadBean;
import com.vallenix.truman.ui.adapter.EpisodeDownloadItemView;
import com.vallenix.truman.ui.bar.BackAndFinishBar;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadSelectFragment extends BaseFragment {

    /**
     * Callbacks to the host. If onPrepareClose returns true, the host has closed the screen
     * itself; if it returns false, the fragment calls hide().
     */
    public static interface Listener {
        boolean onPrepareClose();
        void afterShow();
        void afterHide();
    }

    /**
     * Builds the paging request. loadMore passes type 3, the current item count as the offset and
     * PAGE_SIZE as the count.
     */
    public static interface Delegate {
        BaseEpisodeListApi genApi(int type, int offset, int count);
    }

    @ViewId(R.id.download_select_titlebar)
    private BackAndFinishBar titleBar;

    @ViewId(R.id.checked_left_view)
    private TextView backView;

    @ViewId(R.id.download_select_btn)
    private Button downloadBtn;

    /**
     * Recounted from scratch by checkboxListener on every change. Starting at 0 keeps the download
     * button disabled until a row is checked.
     */
    private int selectedCount = 0;

    @ViewId(R.id.download_select_list)
    private ListViewWithLoadMore listView;

    private InnerAdapter adapter;

    private static final String KEY_EPISODES = "episodeList";



    /**
     * The list is kept in the arguments bundle, so onCreate can read it back when the framework
     * recreates the fragment.
     */
    public static DownloadSelectFragment newInstance(ArrayList<Episode> episodes) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_EPISODES, episodes);
        DownloadSelectFragment f = new DownloadSelectFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Episode> episodes = null;
        Bundle args = getArguments();
        if (args != null) {
            episodes = args.getParcelableArrayList(KEY_EPISODES);
        }
        // The DAO and the item list must exist before loadDownloadStatus appends to them and
        // before afterViewsInflate hands the list to the adapter.
        downloadDao = DbHelper.createDao(EpisodeDownloadBean.class);
        downloadItems = new ArrayList<EpisodeDownloadItemView.DataItem>();
        loadDownloadStatus(episodes);
    }

    /**
     * Appends one item per episode. It adds nothing if the list is null or empty, or if no user is
     * logged in. If the query fails, the item is still added with its default status.
     */
    private void loadDownloadStatus(List<Episode> episodes) {
        if (episodes == null || episodes.size() == 0) return;
        int uid = 0;
        try {
            uid = UserLogic.getInstance().getUserId();
        } catch (NotLoginException e) {
            e.printStackTrace();
            return;
        }
        for (Episode e : episodes) {
            EpisodeDownloadItemView.DataItem item = new EpisodeDownloadItemView.DataItem(e);
            EpisodeDownloadBean downloadInfo = null;
            try {
                // A row counts only if both the episode id and the current uid match, and only the
                // first match is read.
                downloadInfo = downloadDao.queryBuilder().where().eq("episodeId", e.getId()).and()
                        .eq("uid", uid).queryForFirst();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            if (downloadInfo != null) {
                // already has a download record
                item.setStatus(2);
            }
            downloadItems.add(item);
        }
    }

    @Override
    protected View innerCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_donwload_select, container, false);
    }

    @Override
    protected void afterViewsInflate() {
        super.afterViewsInflate();
        // Restyles the title bar's left view as a plain "cancel" label with a transparent
        // background and small left padding.
        backView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        backView.setText(com.vallenix.pdfrender.R.string.cancel);
        backView.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_small),
                backView.getPaddingTop(), backView.getPaddingRight(), backView.getPaddingBottom());

        titleBar.setDelegate(new BackAndFinishBar.BackAndFinishBarDelegate() {

            @Override
            public boolean onLeftClick() {
                // Always returns true, so the bar treats the click as handled whether the host or
                // hide() did the closing.
                boolean closed = false;
                if (listener != null) {
                    closed = listener.onPrepareClose();
                }
                if (!closed) {
                    hide();
                }
                return true;
            }

            @Override
            public void onRightClick() {
            }
        });


        downloadBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no network at all, nothing is queued. Without wifi, the dialog lets the
                // user start a forced download with startDownload(true); otherwise the download
                // starts at once without forcing.
                if (!DeviceConfig.getInstance().isNetworkAvailable()) {
                    NoNetworkDialog dialog = new NoNetworkDialog(getActivity());
                    dialog.show();
                    return;
                }
                if (!DeviceConfig.getInstance().isWifiAvailable()) {
                    Statistics.getInstance().onEvent(getActivity(), "download_select_no_wifi");
                    NoWifiDialog dialog = new NoWifiDialog(getActivity());
                    dialog.show();
                }else {
                    startDownload(false);
                }


            }
        });

        listView.setLoading(false);
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        adapter = new InnerAdapter(getActivity());
        adapter.setItems(downloadItems);
        listView.setAdapter(adapter);

        renderDownloadBtn();
        updateList();
    }



    /**
     * With no delegate, paging has no source, so the footer is hidden. Otherwise the offset is the
     * number of items loaded so far. For example, after 10 items it requests offset 10 and count
     * 10.
     */
    private void loadMore() {
        if (delegate == null) {
            listView.hideLoadMore();
            return;
        }
        listView.setLoading(true);
        BaseEpisodeListApi api = delegate.genApi(3, downloadItems.size(), PAGE_SIZE);
        api.setCallback(new DefaultApiCallback<List<Episode>>() {
            @Override
            public void onSuccess(List<Episode> episodes) {
                super.onSuccess(episodes);
                // A null or empty page ends paging by hiding the load-more footer.
                if (episodes == null || episodes.size() == 0) {
                    listView.hideLoadMore();
                    return;
                }
                loadDownloadStatus(episodes);
                updateList();
                listView.setLoading(false);
                // Registers the load-more listener again after each page that has items, so the
                // next scroll to the end asks for the following offset.
                listView.setOnLoadMoreListener(new OnLoadMoreListener() {

                    @Override
                    public void onLoadMore() {
                        DownloadSelectFragment.this.loadMore();
                    }
                });
            }

            @Override
            public void onFailed(ApiException exception) {
                super.onFailed(exception);
                listView.setLoading(false);
            }
        });
        api.call(getFbActivity());
    }

    /**
     * Sets status 1 on each checked item and passes its episode to the runtime with the wifi
     * override flag. The toast and the statistics event both report how many were queued. The
     * method shows the toast and hides the fragment even when that number is 0.
     */
    public void startDownload(boolean forceDownloadWithoutWifi) {
        int downloadCount = 0;
        for (int i = 0; i < downloadItems.size(); i++) {
            EpisodeDownloadItemView.DataItem item = downloadItems.get(i);
            if (item.isChecked()) {
                item.setStatus(1);
                ((UniRuntime) UniRuntime.getInstance()).startDownload(item.getEpisode(), forceDownloadWithoutWifi);
                ++downloadCount;
            }
        }
        Toast.makeText(getActivity(), getString(R.string.download_selected_tip, downloadCount), Toast.LENGTH_LONG).show();
        updateList();
        hide();
        HashMap<String, String> map = new HashMap<String, String>();
        // The statistics map holds only strings, so the count is sent as decimal text, such as
        // "3".
        map.put("count", ""+downloadCount);
        Statistics.getInstance().onEvent(getActivity(), "download_select_download",  map);
    }

    @Override
    public void onStart() {
        super.onStart();
        MobclickAgent.onEvent(getActivity(), "episode_list_download");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private Listener listener;
    private Delegate delegate;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Only notifies the listener. Any visibility change is up to the host.
     */
    public void show() {
        if (listener != null) {
            listener.afterShow();
        }
    }

    /**
     * Only notifies the listener. It is called after a cancel that the host did not handle and
     * after startDownload.
     */
    public void hide() {
        if (listener != null) {
            listener.afterHide();
        }
    }


    private ArrayList<EpisodeDownloadItemView.DataItem> downloadItems;
    RuntimeExceptionDao<EpisodeDownloadBean, Integer> downloadDao;

    private static final int PAGE_SIZE = 10;

    /**
     * Counts the checked items across the whole list, not just the rows on screen. For example, 3
     * checked out of 10 gives selectedCount 3 and enables the button.
     */
    private EpisodeDownloadItemView.StatusListener checkboxListener = new EpisodeDownloadItemView.StatusListener() {

        @Override
        public void onStatusChanged(EpisodeDownloadItemView view) {
            selectedCount = 0;
            for (EpisodeDownloadItemView.DataItem item: downloadItems) {
                if (item.isChecked()) {
                    ++selectedCount;
                }
            }
            renderDownloadBtn();
        }
    };

    /**
     * Each row is an EpisodeDownloadItemView. bindView attaches the listener again on every bind,
     * so recycled rows keep reporting check changes.
     */
    public class InnerAdapter extends FbListAdapter<EpisodeDownloadItemView.DataItem> {

        public InnerAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getReuseId() {
            return R.layout.adapter_episode;
        }

        @Override
        protected View newView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            EpisodeDownloadItemView view = new EpisodeDownloadItemView(DownloadSelectFragment.this.getActivity());
            view.setStatusListener(checkboxListener);
            return view;
        }

        @Override
        protected void bindView(int position, View view) {
            EpisodeDownloadItemView v = (EpisodeDownloadItemView) view;
            v.setStatusListener(checkboxListener);
            v.render(getItem(position));
        }
    }

    /**
     * Sets the same list again and refreshes, so items added to downloadItems, or whose status
     * changed, are redrawn.
     */
    private void updateList() {
        adapter.setItems(downloadItems);
        adapter.notifyDataSetChanged();
    }

    public void renderDownloadBtn() {
        // The button stays disabled while no item is checked.
        if (selectedCount == 0) {
            downloadBtn.setEnabled(false);
        }else {
            downloadBtn.setEnabled(true);
        }
    }

    /**
     * The class is not static because its buttons call the fragment's startDownload and
     * getActivity. The positive button starts a forced download, and the negative button only logs
     * the choice and dismisses the dialog.
     */
    private class NoWifiDialog extends AlertDialog {

        protected NoWifiDialog(Context context) {
            super(context);
            setMessage(context.getString(R.string.download_no_wifi));
            setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.download_no_wifi_download), new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Statistics.getInstance().onEvent(getActivity(), "download_select_no_wifi_ok");
                    startDownload(true);
                }
            });
            setButton(AlertDialog.BUTTON_NEGATIVE,
                    context.getString(com.vallenix.pdfrender.R.string.cancel),
                    new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Statistics.getInstance().onEvent(getActivity(), "download_select_no_wifi_cancel");
                    dismiss();
                }
            });
        }
    }

    /**
     * Has a single OK button that only closes the dialog.
     */
    private static class NoNetworkDialog extends AlertDialog {

        protected NoNetworkDialog(Context context) {
            super(context);
            setMessage(context.getString(R.string.network_not_available));
            setButton(AlertDialog.BUTTON_NEGATIVE,
                    context.getString(R.string.ok),
                    new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            });
        }
    }
}
