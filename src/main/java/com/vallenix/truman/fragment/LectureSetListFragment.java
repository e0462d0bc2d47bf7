/*
 * Shows one lecture set as a paged list inside the base fragment's list view and filter bar.
 * newInstance packs the set id and a source tag into arguments that onCreate reads back, and
 * setupViews attaches the adapter and a click handler that logs statistics and opens the chosen
 * lecture. loadData runs an AsyncTask: its background step fetches the set's brief (banner, title)
 * and then a page of 10 lectures into fields, which onPostExecute reads on the UI thread. A
 * Handler started in onActivityCreated redraws the adapter every second until onDestroy removes
 * its pending messages.
 */
package com.vallenix.truman.fragment;

import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.vallenix.android.sikao.R;
import com.vallenix.truman.api.LectureSetBriefApi;
import com.vallenix.truman.api.LectureSetListApi;
import com.vallenix.truman.data.Lecture;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityRouter;
import unnamed.ServerConfig;
import unnamed.LectureSetAdapter;
import unnamed.ImageUtils;
import unnamed.TextUtil;
import unnamed.Statistics;

public class LectureSetListFragment extends LectureListBaseFragment {

    /**
     * Set id and source tag from the arguments; the source is reported as the click source in
     * every statistics event here.
     */
    private int lectureSetId;
    private String source;

    private String title;
    /**
     * Filled by fetchData from the brief API; when empty, no banner header is added.
     */
    private String bannerImage;
    private ViewGroup bannerView;
    private int bannerWidth;
    private int bannerHeight;

    Handler handler;
    /**
     * Last fetched page and the server's total count, written on the background thread and read in
     * onPostExecute.
     */
    private List<Lecture> lectures;
    private int total;

    LectureSetAdapter adapter;
    /**
     * At most one load runs: any previous task is cancelled before a new one starts, in onDestroy
     * and in cancelLoading.
     */
    private AsyncTask loadTask;

    public static LectureSetListFragment newInstance(int lectureSetId, String source) {
        LectureSetListFragment fragment = new LectureSetListFragment();
        Bundle args = new Bundle();
        args.putInt("lectureSet.id", lectureSetId);
        args.putString("from", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = 2;
        if (getArguments() != null) {
            // Bundle.getInt yields 0 if the key is missing.
            lectureSetId = getArguments().getInt("lectureSet.id");
            source = getArguments().getString("from");
        }
    }

    @Override
    protected final String getEmptyText() {
        return "当前无课程";
    }

    @Override
    protected final void setupViews() {
        super.setupViews();
        filterBar.setRightAreaVisibility(false);
        adapter = new LectureSetAdapter(getContext());
        adapter.setConfig(dataSource);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions the adapter maps to no lecture are ignored, so no event is tracked and
                // nothing opens.
                if (adapter.getItem(position) == null) {
                    return;
                }
                Statistics.getInstance().trackEvent("lecture_package", "open_item", "");
                HashMap<String, String> customParams = new HashMap<String, String>();
                customParams.put("课程名称", adapter.getItem(position).getTitle());
                // Price is concatenated into a string because the parameter map only holds
                // strings.
                customParams.put("课程价格", "" + adapter.getItem(position).getPrice());
                customParams.put("点击来源", source);
                Statistics.getInstance().trackCustomEvent("打开课程包中的某个课程", customParams);
                ActivityRouter.openLecture(getActivity(), adapter.getItem(position).getId(),
                        "from.lectureSet");
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refreshes the list once a second while the fragment is alive
        handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Redraws only when there is data; the message is re-posted either way, so the
                    // loop keeps running.
                    if (adapter != null && adapter.getDataCount() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                    handler.sendEmptyMessageDelayed(1, 1000L);
                }
            }
        };
        handler.sendEmptyMessageDelayed(1, 1000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Removing the pending message ends the once-a-second redraw loop.
        handler.removeMessages(1);
    }

    @Override
    protected final void loadData(final boolean isLoadMore) {
        // Cancelling first keeps two tasks from both writing lectures, total and offset.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (!isLoadMore) {
            // Only a fresh load switches the list into its loading state.
            listView.setLoading(true);
        }
        loadTask = new AsyncTask() {
            @Override
            protected final Object doInBackground(Object[] params) {
                return fetchData();
            }

            @Override
            protected final void onPostExecute(Object result) {
                super.onPostExecute(result);
                // False covers both a failed fetch and an empty page; either way loading ends and
                // the empty view is shown.
                if (!(Boolean) result) {
                    finishLoading();
                    showEmpty();
                    return;
                }

                // Checked before offset is advanced, so offset 0 marks the first page.
                boolean loadMore = offset != 0;

                if (!loadMore) {
                    adapter.clear();
                }
                adapter.addLectures(lectures);
                // Steps by the page size of 10 passed to the list API, e.g. after two pages offset
                // is 20.
                offset += 10;
                adapter.notifyDataSetChanged();
                if (!loadMore) {
                    listView.setSelection(0);
                }

                if (adapter.getDataCount() == 0) {
                    showEmpty();
                } else {
                    showContent();
                    if (!TextUtil.Checker.isEmpty(bannerImage)) {
                        // Headers are cleared before inserting, so repeated loads leave a single
                        // banner header.
                        bannerView =
                                (ViewGroup) LayoutInflater.from(getContext()).inflate(
                                        R.layout.lecture_set_banner, null);
                        ImageView bannerImageView = (ImageView) bannerView.findViewById(R.id.banner_image);
                        adapter.clearHeaders();
                        adapter.insertHeader(0, bannerView);
                        ViewGroup.LayoutParams params = bannerImageView.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = bannerHeight;
                        bannerImageView.setLayoutParams(params);
                        // The URL asks the server for an image scaled to the computed banner size,
                        // e.g. width=1080&height=374.
                        ImageUtils.load(bannerImageView,
                                String.format(Locale.ROOT, "%s/api/images/%s?width=%d&height=%d", ServerConfig.getBaseUrl(),
                                        bannerImage, bannerWidth, bannerHeight));
                    }
                    if (title != null) {
                        filterBar.setTitleText(title);
                    }
                }
                // With total 25, pages end at offsets 10 and 20 with more to load; the third
                // brings offset to 30, which is at least 25, so loading finishes.
                if (offset >= total) {
                    finishLoading();
                } else {
                    setHasMore(true);
                }
                // Offset has already been advanced, so only the first page (offset 10) records the
                // open-package event.
                if (offset < 20) {
                    Statistics.getInstance().trackEvent("lecture_tab", "open_item_package", "");
                    HashMap<String, String> customParams = new HashMap<String, String>();
                    customParams.put("课程名称", title);
                    customParams.put("点击来源", source);
                    Statistics.getInstance().trackCustomEvent("打开售卖课程包", customParams);
                }

            }

            private Boolean fetchData() {
                try {
                    LectureSetListApi listApi;
                    Point point = new Point();
                    getActivity().getWindowManager().getDefaultDisplay().getSize(point);
                    // Banner spans the full screen width; a 1080 px screen gives 1080 / 2.8845 ≈
                    // 374.4, truncated to a height of 374.
                    bannerWidth = point.x;
                    // Banner keeps a fixed aspect ratio relative to the screen width
                    bannerHeight = (int) ((double) point.x / 2.8845);

                    LectureSetBriefApi briefApi = new LectureSetBriefApi(lectureSetId, bannerWidth, bannerHeight);
                    LectureSetBriefApi.ApiResult briefApiResult =
                            (LectureSetBriefApi.ApiResult) briefApi.syncCall(null, false);
                    // A missing brief is not fatal: banner and title keep their earlier values and
                    // the lecture page is still fetched.
                    if (briefApiResult != null) {
                        bannerImage = briefApiResult.getData().getBannerImage();
                        title = briefApiResult.getData().getTitle();
                    }
                    // Requests 10 lectures starting at the current offset.
                    listApi = new LectureSetListApi(lectureSetId, offset, 10);
                    LectureSetListApi.ApiResult listResult = (LectureSetListApi.ApiResult) listApi.syncCall(null, false);
                    lectures = listResult.getDatas();
                    total = listResult.getTotal();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a null list result, clears the page so the result
                    // below is false.
                    lectures = null;
                }
                // True only when a non-empty page arrived.
                return lectures != null && lectures.size() > 0;
            }
        }.execute();
    }

    @Override
    protected final void cancelLoading() {
        // Cancelling here also stops a pending task from updating the adapter after loading was
        // abandoned.
        super.cancelLoading();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

}
