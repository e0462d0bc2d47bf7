/*
 * Shows a paged list of lectures for the current course set, with an optional banner header, and
 * reloads from the top when the course set changes. loadData cancels held requests and runs
 * fetchLectures. That fetches a course nav on a refresh or first page, then one page of 10
 * lectures from lectureOffset. On the main thread it merges the page into the adapter, moves
 * lectureOffset to the adapter's data count and decides whether paging ends. courseNav, written by
 * fetchLectures, feeds the banner and the CourseNavListener activity. A self-rescheduling Handler
 * started in onActivityCreated redraws the list every second until onDestroy.
 */
package com.vallenix.android.ke.fragment;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.vallenix.android.business.common.model.KeCourseSet;
import com.vallenix.android.common.broadcast.BroadcastConfig;
import com.vallenix.android.ke.data.CourseBanner;
import com.vallenix.android.ke.data.CourseNav;
import com.vallenix.android.ke.data.Goods;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import unnamed.ApiObserver;
import unnamed.CollectionUtils;
import unnamed.CourseNavApi;
import unnamed.CourseSetManager;
import unnamed.CourseSetNameUtils;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.ImageUrlUtils;
import unnamed.LectureListAdapter;
import unnamed.LectureNavigator;
import unnamed.ListLecturesApi;
import unnamed.R;
import unnamed.Route;
import unnamed.Router;
import unnamed.RxUtils;
import unnamed.Statistics;
import unnamed.UiUtils;

public class LectureAllFragment extends LectureListBaseFragment {

    private LectureListAdapter adapter;
    /**
     * Held so the next loadData or cancelLoad can cancel the call still in flight.
     */
    private ListLecturesApi lectureListRequest;
    private CourseNavApi navRequest;
    /**
     * Last nav result. It stays null until a first page loads and is passed to the activity as is,
     * null included.
     */
    private CourseNav courseNav;
    private Handler refreshHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageMode = 1;
        // Arguments take priority over saved state when both exist, so a fragment created with
        // arguments restores its course set from them even after recreation.
        if (getArguments() != null) {
            restoreState(getArguments());
        } else if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match restoreState, which reads them from both the arguments and the
        // saved state.
        outState.putString("keCourseSetPrefix", keCourseSetPrefix);
        outState.putInt("keCourseSetId", keCourseSetId);
    }

    private void restoreState(Bundle savedInstanceState) {
        keCourseSetPrefix = savedInstanceState.getString("keCourseSetPrefix");
        // getInt yields 0 when the key is absent, so a bundle without keCourseSetId leaves the id
        // at 0.
        keCourseSetId = savedInstanceState.getInt("keCourseSetId");
    }

    @Override
    public void initViews() {
        super.initViews();
        updateTitle();
        // The adapter takes the prefix once here, so later changes to keCourseSetPrefix don't
        // reach it.
        adapter = new LectureListAdapter(getContext(), keCourseSetPrefix);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            onLectureItemClick(parent, view, position, id);
        });
    }

    private void onLectureItemClick(AdapterView parent, View view, int position, long id) {
        // Header rows come first and are not lectures
        if (position >= adapter.getHeaderCount()) {
            Statistics.getInstance().logEvent("fb_lecture_all_item");
            // The raw list position, headers included, is passed to getItem.
            LectureNavigator.openLecture(this, adapter.getItem(position), keCourseSetPrefix, "bottom_nav_lectures");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // courseNav may still be null here if no page has loaded yet.
        if (isVisibleToUser && (getActivity() instanceof CourseNavListener)) {
            ((CourseNavListener) getActivity()).onNavChanged(courseNav, keCourseSetId);
        }
    }

    private void updateTitle() {
        KeCourseSet keCourseSet = CourseSetManager.getInstance().getCurrentCourseSet();
        CourseSetNameUtils.update(keCourseSet != null ? keCourseSet.getName() : "");
    }

    @Override
    public BroadcastConfig onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig().register("ke.courseset.change", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // Only the course-set change is consumed here; every other action goes to the base class.
        boolean handled = false;
        if ("ke.courseset.change".equals(intent.getAction())) {
            handled = true;
            updateTitle();
            // Resetting the offset first makes the load refetch the nav, clear the adapter and
            // scroll to the top instead of appending.
            lectureOffset = 0;
            loadData(false);
        }
        if (!handled) {
            super.onBroadcast(intent);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started once the view exists; calling it again removes the old handler's pending tick
        // before replacing it.
        startRefreshTimer();
        ViewCompat.setNestedScrollingEnabled(listView, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the once-a-second redraw keeps firing after the fragment is destroyed.
        if (refreshHandler != null) {
            refreshHandler.removeMessages(1);
        }
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        // The fields are reassigned in fetchLectures, so only the latest load's calls can be
        // cancelled later.
        if (navRequest != null) {
            navRequest.cancel();
        }
        if (lectureListRequest != null) {
            lectureListRequest.cancel();
        }
        // A refresh skips the loading indicator.
        if (!isRefresh) {
            listView.setLoading(true);
        }
        RxUtils.fromCallable(() -> fetchLectures(isRefresh))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<List<Goods>>() {
                    @Override
                    public void onNext(List<Goods> lectures) {
                        super.onNext(lectures);
                        if (getActivity() == null) {
                            return;
                        }
                        if (getActivity() instanceof CourseNavListener) {
                            ((CourseNavListener) getActivity()).onNavChanged(courseNav, keCourseSetId);
                        }
                        // Read before lectureOffset is updated below; an offset of 0 means this
                        // page replaces the list rather than extending it.
                        boolean append = lectureOffset != 0;
                        if (!append) {
                            adapter.clearData();
                        }
                        adapter.appendData(lectures);
                        // The banner is added at most once, while the adapter has no header.
                        // createBannerView returns null when there is no usable banner.
                        if (adapter.getHeaderCount() == 0 && (loadFinished || lectureOffset == 0)) {
                            View bannerView = createBannerView();
                            if (bannerView != null) {
                                adapter.addHeaderView(bannerView);
                            }
                        }
                        // The next page starts after everything shown. For example, a first page
                        // of 10 sets the offset to 10, and a second page of 4 appends to make 14.
                        if (adapter.getDataCount() > 0) {
                            lectureOffset = adapter.getDataCount();
                        } else {
                            lectureOffset = 0;
                        }
                        adapter.notifyDataSetChanged();
                        if (!append) {
                            listView.setSelection(0);
                        }
                        if (adapter.getDataCount() == 0) {
                            showEmptyView();
                        } else {
                            hideEmptyView();
                        }
                        // A page shorter than 10 ends paging; in the example above, the page of 4
                        // calls setAllLoaded(true). A full page only ends the loading state, so if
                        // the last page holds exactly 10, one more request returns an empty page,
                        // which then ends it.
                        if (lectures.size() < 10) {
                            setAllLoaded(true);
                        } else {
                            finishLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (getActivity() == null) {
                            return;
                        }
                        // The offset and data are left unchanged on failure, so the next load asks
                        // for the same page again.
                        UiUtils.toast(R.string.load_data_fail);
                        finishLoading();
                    }
                });
    }

    private List<Goods> fetchLectures(boolean isRefresh) throws Exception {
        // The nav call runs before the list call, so courseNav is already set when onNext builds
        // the banner.
        if (isRefresh || lectureOffset == 0) {
            Pair<Integer, Integer> bannerSize = getBannerSize();
            navRequest = new CourseNavApi(keCourseSetPrefix, bannerSize.first, bannerSize.second);
            courseNav = navRequest.syncCall(null);
        }
        // The page size of 10 here must match the size-below-10 end check in onNext.
        lectureListRequest = new ListLecturesApi(keCourseSetPrefix, keCourseSetId, lectureOffset, 10);
        return lectureListRequest.syncCall(null);
    }

    private View createBannerView() {
        // Only the first banner is ever shown.
        if (courseNav == null || CollectionUtils.isEmpty(courseNav.getBanners())) {
            return null;
        }
        CourseBanner banner = courseNav.getBanners().get(0);
        if (banner == null) {
            return null;
        }

        View bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_lecture_all_banner, null);
        ImageView imageView = (ImageView) bannerView.findViewById(R.id.banner_image);
        Pair<Integer, Integer> bannerSize = getBannerSize();
        // The image uses the same width and height sent to the nav call in fetchLectures.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(bannerSize.first, bannerSize.second));
        ImageLoader.with(getActivity())
                .load(ImageUrlUtils.getImageUrl(banner.getBannerImage()))
                .apply(new ImageOptions().placeholder(R.drawable.logo_gray).error(R.drawable.logo_gray))
                .into(imageView);

        imageView.setOnClickListener((v) -> {
            onBannerClick(banner, v);
        });

        return bannerView;
    }

    private void onBannerClick(CourseBanner banner, View v) {
        if (TextUtils.isEmpty(banner.getJumpPath())) {
            return;
        }
        // Falls back to the course set's member lecture page when the banner path can't be opened
        if (!Router.getInstance().open(getActivity(), new Route.Builder().uri(banner.getJumpPath()).build())) {
            // For example, prefix p and id 5 give the path /p/member/lecture/5.
            Router.getInstance().open(getActivity(), new Route.Builder().uri(String.format("/%s/member/lecture/%s", keCourseSetPrefix, keCourseSetId)).build());
        }
    }

    /**
     * Example: on a 1080 px wide screen where dp2px(15) returns 45, width is 1080 - 90 = 990 and
     * height is (int)(990 / 2.76) = 358. It dereferences getActivity(), so the fragment must be
     * attached.
     */
    private Pair<Integer, Integer> getBannerSize() {
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        int margin = UiUtils.dp2px(15);
        int width = point.x - margin * 2;
        int height = (int) (width / 2.76);
        return new Pair<>(width, height);
    }

    @Override
    protected void cancelLoad(boolean isRefresh) {
        super.cancelLoad(isRefresh);
        // Only the list request is cancelled here; a nav call in progress is left running.
        if (lectureListRequest != null) {
            lectureListRequest.cancel();
        }
    }

    // Redraws the list once a second while it has items
    private void startRefreshTimer() {
        // Bound to the thread that runs onActivityCreated. The message reschedules itself even
        // while the list is empty, and only onDestroy or a restart here stops it, so its what
        // value 1 must match removeMessages there.
        if (refreshHandler != null) {
            refreshHandler.removeMessages(1);
        }
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages with any other what value are ignored and do not reschedule.
                if (msg.what == 1) {
                    if (adapter != null && adapter.getDataCount() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                    refreshHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        };
        refreshHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Implemented by the hosting activity, which receives the nav and course set id after each
     * loaded page and whenever this fragment becomes visible.
     */
    public interface CourseNavListener {
        void onNavChanged(CourseNav nav, int keCourseSetId);
    }

}
