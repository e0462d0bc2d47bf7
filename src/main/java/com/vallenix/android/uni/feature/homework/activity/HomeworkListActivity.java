/*
 * Screen listing homework: onCreate fills the list from cached data for the current course set,
 * and every onResume refreshes it from the server. A refresh needs lecture ids, which
 * LectureSummaryApi supplies into lectureIds; with them HomeworkListApi pages homework 20 at a
 * time, using the last item's publish time in lastPublishTime as the cursor. Tapping a row opens
 * questions or a report depending on the homework's status, and renderList switches between the
 * empty tip and the list.
 */
package com.vallenix.android.uni.feature.homework.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.common.ui.loadmore.OnLoadMoreListener;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.feature.homework.api.HomeworkListApi;
import com.vallenix.android.uni.feature.homework.api.LectureSummaryApi;
import com.vallenix.android.uni.feature.homework.data.LectureSummary;
import com.vallenix.android.uni.feature.homework.data.UserHomework;
import com.vallenix.android.uni.feature.homework.logic.HomeworkNotifyLogic;
import com.vallenix.android.uni.feature.homework.ui.HomeworkAdapter;
import com.vallenix.android.uni.logic.ApiCacheLogic;
import com.vallenix.android.uni.logic.CourseSetManager;
import com.vallenix.android.uni.ui.bar.BackAndFinishBar;
import com.vallenix.android.uni.util.ActivityUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeworkListActivity extends BaseActivity {
    /**
     * Size passed to the single LectureSummaryApi call; only lectures in that one response are
     * used to look up homework.
     */
    private static final int MAX_LECTURE_SIZE = 200;

    @ViewId(R.id.title_bar)
    private BackAndFinishBar titleBar;
    @ViewId(R.id.list_wrapper)
    private ViewGroup listWrapper;
    @ViewId(R.id.list_view)
    private ListViewWithLoadMore listView;

    private HomeworkAdapter adapter;

    /**
     * Filled by loadLectureIds and reused by every later refresh and page; it is fetched again
     * only while it is empty, e.g. after a lecture request returned nothing.
     */
    private List<Long> lectureIds = new ArrayList<Long>();
    /**
     * Paging cursor: 0 means the first page, otherwise it is the publish time of the last homework
     * shown; refreshData resets it.
     */
    private long lastPublishTime = 0;
    //标识加载是否失败
    private boolean loadFail = false;

    @Override
    protected int getLayoutId() {
        return R.layout.homework_list_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        // Cached items are shown first; onResume, which runs after onCreate, then starts the
        // network refresh.
        loadCacheData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
        HomeworkNotifyLogic.getInstance().setNotification(false);
    }

    /**
     * Example: a prefix "abc" gives the key "abc_homework.list", the key loadCacheData reads.
     */
    public static String apiCacheKey(String course) {
        return course + "_homework.list";
    }

    @SuppressWarnings("unc")
    private void initView() {
        adapter = new HomeworkAdapter(getActivity());
        adapter.appendItems(new ArrayList());
        listView.setAdapter(adapter);
        listView.hideLoadMore();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                UserHomework homeworkWithStatus = adapter.getItem(position);
                long id = homeworkWithStatus.getHomework().getId();
                int courseId = 3;
                int sheetId = homeworkWithStatus.getHomework().getSheet().getId();
                int exerciseId = (int) homeworkWithStatus.getExerciseId();

                // Status -1 opens questions with a form built from the sheet id, 0 reopens the
                // existing exercise id, and any other status opens the report for that exercise.
                switch (homeworkWithStatus.getStatus()) {
                    case -1:
                        MobclickAgent.onEvent(getActivity(), "homework_enter_exercise");
                        ActivityUtils.toHomeworkQuestion(getActivity(), courseId,
                                CreateExerciseApi.CreateExerciseForm.genHomeworkForm(sheetId), id, 11);
                        break;
                    case 0:
                        MobclickAgent.onEvent(getActivity(), "homework_enter_exercise");
                        ActivityUtils.toHomeworkQuestion(getActivity(), courseId,
                                exerciseId, id, 11);
                        break;
                    default:
                        MobclickAgent.onEvent(getActivity(), "homework_enter_report");
                        ActivityUtils.toHomeworkReport(getActivity(), courseId, exerciseId,
                                homeworkWithStatus.getHomework().getId(), 11, false);
                }
            }
        });
    }

    private void loadCacheData() {
        TypeToken<List<UserHomework>> type = new TypeToken<List<UserHomework>>() {
        };

        List<UserHomework> result = ApiCacheLogic.getInstance().getList(apiCacheKey(CourseSetManager.getInstance().getCurrCourseSetPrefix()), type, true);
        adapter.clear();

        // With no cache the adapter stays empty and renderList shows the empty tip.
        if (result != null) {
            adapter.appendItems(result);
        }
        renderList();
    }

    private void refreshData() {
        lastPublishTime = 0;
        // The loading indicator is shown only when the list is empty; with items already shown the
        // refresh runs quietly, and a failure keeps those items without a toast.
        loadData(adapter.getItemCount() == 0);
    }

    private void loadData(final boolean isStatusViewShow) {
        loadFail = false;

        if (isStatusViewShow) {
            //显示Loading
            UIUtils.dismissEmptyView(listWrapper, listView);
            listView.setLoading(true);
        }

        // loadLectureIds fetches the ids and calls loadData again, which then reaches
        // loadHomework.
        if (lectureIds.size() == 0) {
            //lectureIds尚未赋值，获取讲义用
            loadLectureIds(isStatusViewShow);
        } else {
            loadHomework(isStatusViewShow);
        }
    }

    private void loadHomework(final boolean isStatusViewShow) {
        //加载数据
        final HomeworkListApi pagedApi = new HomeworkListApi(lectureIds, lastPublishTime, 20) {
            @Override
            protected void onSuccess(List<UserHomework> result) {
                super.onSuccess(result);
                listView.setLoading(false);
                //如果是第一次加载，则清空列表
                if (lastPublishTime == 0) {
                    adapter.clear();
                }

                adapter.appendItems(result);

                // Fewer than 20 results marks the last page: e.g. 7 hides load-more, while 20
                // installs a listener that fetches the next page through loadData(true).
                if (result.size() < 20) {
                    listView.hideLoadMore();
                } else {
                    listView.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadData(true);
                        }
                    });
                }

                if (result.size() > 0) {
                    // The last item's publish time becomes the cursor for the next page; an empty
                    // page leaves the cursor unchanged.
                    lastPublishTime = result.get(result.size() - 1).getHomework().getPublishTime();
                }
                renderList();
            }

            @Override
            protected void onFailed(ApiException ex) {
                super.onFailed(ex);

                //仅当显示了Loading时才提示失败
                if (isStatusViewShow) {
                    loadFail = true;
                    listView.setLoading(false);
                    Toast.makeText(getBaseContext(), getString(R.string.tip_load_failed_server_error), Toast.LENGTH_SHORT).show();
                    renderList();
                }
            }
        };
        pagedApi.call(getActivity());
    }

    private void loadLectureIds(final boolean isStatusViewShow) {
        LectureSummaryApi listApi = new LectureSummaryApi(0, MAX_LECTURE_SIZE) {
            @Override
            protected void onSuccess(LectureSummaryApi.ApiResult result) {
                super.onSuccess(result);
                lectureIds.clear();
                for (LectureSummary ls : result.getDatas()) {
                    lectureIds.add(ls.getId());
                }

                // 有讲义才获取，否则认为没有讲义作业
                if (lectureIds.size() != 0) {
                    loadData(isStatusViewShow);
                } else {
                    // No homework request is made; load-more is hidden and any items already in
                    // the adapter stay shown.
                    listView.hideLoadMore();
                    renderList();
                }
            }

            @Override
            protected void onFailed(ApiException ex) {
                super.onFailed(ex);
                //仅当显示了Loading时才提示失败
                if (isStatusViewShow) {
                    loadFail = true;
                    listView.setLoading(false);
                    Toast.makeText(getBaseContext(), getString(R.string.tip_load_failed_server_error), Toast.LENGTH_SHORT).show();
                    renderList();
                }
            }
        };
        listApi.call(getActivity());
    }

    /**
     * notifyDataSetChanged runs only when items exist; with zero items the empty tip takes the
     * list's place.
     */
    private void renderList() {
        if (adapter.getItemCount() == 0) {
            UIUtils.showEmptyView(listWrapper, listView, getString(R.string.homework_empty_tip));
        } else {
            UIUtils.dismissEmptyView(listWrapper, listView);
            adapter.notifyDataSetChanged();
        }
    }
}
