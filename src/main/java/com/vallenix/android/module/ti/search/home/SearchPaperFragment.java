/*
 * Paper search page: SearchPaperViewModel loads the results into a list topped by the result
 * count. Tapping a paper opens it and reports a click event with the last keyword. For the
 * "shenlun" course the paper opens only after a membership check; for every other course it opens
 * that course's solution path. search runs the query and shows the count, and refresh clears the
 * results and hides it.
 */
package com.vallenix.android.module.ti.search.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.app.ui.dialog.AlertDialog;
import com.vallenix.android.business.vip.data.UserMemberState;
import com.vallenix.android.module.ti.model.Paper;
import com.vallenix.android.module.ti.search.home.adapter.SearchPaperAdapter;

import java.util.HashMap;
import java.util.Map;

import unnamed.UserSession;
import unnamed.EventLogger;
import unnamed.EventReporter;
import unnamed.R;
import unnamed.SearchPaperViewModel;
import unnamed.ListViewWrapper;
import unnamed.MemberManager;
import unnamed.BaseListAdapter;
import unnamed.ListViewHelper;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.JsonMapper;

public class SearchPaperFragment extends SearchBaseFragment {

    /**
     * Created with the fragment, so it exists before onActivityCreated binds it to the list.
     */
    private SearchPaperViewModel presenter = new SearchPaperViewModel();
    private ListViewHelper<Paper, Integer, RecyclerView.ViewHolder> listHelper = new ListViewHelper<>();
    /**
     * Starts null, so the first search with any text runs, since equals(null) is false.
     */
    private String searchKeyword;
    private SearchPaperAdapter paperAdapter;
    private String tiCourse;

    public static SearchPaperFragment newInstance(String tiCourse) {
        Bundle args = new Bundle();
        args.putString("tiCourse", tiCourse);
        SearchPaperFragment fragment = new SearchPaperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = listHelper.inflate(inflater, container, R.layout.load_list_view);
        listHelper.setListView(new ListViewWrapper(view));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = savedInstanceState == null ? getArguments() : savedInstanceState;
        this.tiCourse = arguments.getString("tiCourse");
        paperAdapter = new SearchPaperAdapter(presenter::loadNext);
        // countView is built by super.onActivityCreated above, so this must come after that call;
        // it becomes the list header.
        paperAdapter.setHeaderView(countView);
        listHelper.bind(this, presenter, paperAdapter).init();
        // Each new total rewrites the header text through setCount.
        presenter.getCountLiveData().observe(this, this::onCountChanged);
        paperAdapter.setOnItemClickListener(this::onItemClick);
    }

    private void onCountChanged(Integer count) {
        setCount(count);
    }

    private void onItemClick(BaseListAdapter adapter, View v, int pos) {
        // The adapter is typed as a raw BaseListAdapter, so the item is cast to Paper.
        Paper paper = (Paper) adapter.getItem(pos);
        onPaperClick(paper);
        // The logged keyword is the last one searched, which may be null before any search or
        // empty after a reset.
        logClickEvent(searchKeyword, paper.paperId);
    }

    private void onPaperClick(Paper paper) {
        // "shenlun" papers go through the membership check; every other course opens the solution
        // page directly.
        if (TextUtils.equals(tiCourse, "shenlun")) {
            openShenlunPaper(paper);
        } else {
            openPaperSolution(paper);
        }
    }

    private void openShenlunPaper(Paper paper) {
        UserMemberState userMemberState = MemberManager.getInstance().getMemberState("shenlun");
        // The exercise opens if a member state exists and either the paper count is above 0 or the
        // user is a member. Example: a non-member with count 0 gets the dialog instead.
        if (userMemberState != null && (userMemberState.getPaperCorrentCount() > 0 || userMemberState.isMember())) {
            RouteRequest nextRoute = new RouteRequest.Builder()
                    .uri("/shenlun/exercise")
                    .param("searchPaperId", paper.paperId)
                    .requestCode(18)
                    .build();
            Router.getInstance().open(getContext(), nextRoute);
            EventLogger.log(10010201L, new Object[]{getString(R.string.ti_type), getString(R.string.ti_paper)});
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getFbActivity());
            builder.setDialogManager(getFbActivity().getDialogManager())
                    .setMessage(getString(R.string.ti_please_buy_shenlun_paper))
                    .setPositiveButton(getString(R.string.ti_go_buy))
                    .setNegativeButton(getString(R.string.ti_go_practice))
                    .setListener(new AlertDialog.Listener() {
                @Override
                public void onPositiveClick() {
                    RouteRequest nextRoute = new RouteRequest.Builder()
                            .uri("/member/pay")
                            .param("tiCourse", "shenlun")
                            .param("fb_source", String.format("tjpg_practice_%s_%s", "shenlun", paper.paperId))
                            .build();
                    Router.getInstance().open(getFbActivity(), nextRoute);
                }

                @Override
                public void onNegativeClick() {
                    // Declining to buy still opens the same exercise as the allowed path, with the
                    // same request code and event.
                    RouteRequest nextRoute = new RouteRequest.Builder()
                            .uri("/shenlun/exercise")
                            .param("searchPaperId", paper.paperId)
                            .requestCode(18)
                            .build();
                    Router.getInstance().open(getFbActivity(), nextRoute);
                    EventLogger.log(10010201L, new Object[]{getString(R.string.ti_type), getString(R.string.ti_paper)});
                }
            }).build().show();
        }
    }

    private void openPaperSolution(Paper paper) {
        // Example: tiCourse "abc" and paper id 7 give "/abc/paper/7/solution".
        Router.getInstance().openPath(this, String.format("/%s/paper/%s/solution", tiCourse, paper.paperId));
    }

    /**
     * Same layout as the question page's report, but with object type "2" and the page's own
     * tiCourse as course_id.
     */
    private void logClickEvent(String query, long questionId) {
        Map<String, String> extras = new HashMap<>();
        extras.put("query", query);
        extras.put("object_type", "2");
        extras.put("click_object_id", questionId + "");
        extras.put("course_id", tiCourse);
        String sign = JsonMapper.toJson(extras);
        extras.clear();
        extras.put("uid", UserSession.getInstance().getUserId() + "");
        extras.put("ts", System.currentTimeMillis() + "");
        extras.put("page_id", "tiku_search");
        extras.put("event_id", String.valueOf(40002));
        EventReporter.getInstance().report("", extras, sign);
    }

    @Override
    public void resetSearch() {
        searchKeyword = "";
        presenter.clearKeyword();
    }

    @Override
    public void refresh() {
        presenter.clearData();
        // Hides the count along with the cleared results; the next search shows it again.
        setCountVisible(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only tiCourse is saved, so after recreation searchKeyword starts null again.
        outState.putString("tiCourse", tiCourse);
    }

    @Override
    public void search(String searchKeyword, boolean showLoading) {
        // searchKeyword must not be null. A repeat of the stored keyword runs only when
        // showLoading is true.
        if (!searchKeyword.equals(this.searchKeyword) || showLoading) {
            presenter.search(tiCourse, searchKeyword);
            this.searchKeyword = searchKeyword;
            setCountVisible(true);
        }
    }
}
