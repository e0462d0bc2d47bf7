/*
 * Shows all lectures in a paged list that opens a lecture's detail when tapped. onActivityCreated
 * first shows any list cached under "lecture.all", then asks for page 0, whose result replaces
 * that list. Later pages are appended through the load-more footer for as long as full pages of 20
 * come back. The lectures list and the adapter are filled together, isEmptyViewShown tracks the
 * empty view, and the destory flag makes late API callbacks do nothing. A Handler refreshes the
 * adapter every second until onDestroy removes its message.
 */
package com.vallenix.truman.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.common.ui.loadmore.OnLoadMoreListener;
import com.vallenix.android.common.util.L;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.statistics.Statistics;
import com.vallenix.android.uni.logic.ApiCacheLogic;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.truman.api.GetLectureListApi;
import com.vallenix.truman.data.Lecture;
import com.vallenix.truman.ui.adapter.LectureAllAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class LectureAllFragment extends BaseFragment{

    @ViewId(R.id.list_view)
    private ListViewWithLoadMore listView;
    private LectureAllAdapter adapter;

    /**
     * Mirrors the adapter's contents. The click handler indexes into it, so updateData always
     * clears and appends both together.
     */
    protected List<Lecture> lectures;

    /**
     * Set to the page after the last one loaded, and only when a load succeeds. A failed page is
     * therefore requested again with the same number.
     */
    private int nextPage = 0;
    private boolean destory = false;
    private boolean isEmptyViewShown = false;
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destory = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lectures = new ArrayList<Lecture>();
        adapter = new LectureAllAdapter(getFbActivity());
        listView.setAdapter(adapter);
        // The TypeToken keeps the generic element type so the cache can rebuild a List of Lecture.
        TypeToken<List<Lecture>> typeToken = new TypeToken<List<Lecture>>() {};
        List<Lecture> cacheLectures = ApiCacheLogic.getInstance().getList("lecture.all", typeToken, true);
        if(cacheLectures != null && cacheLectures.size() > 0){
            updateData(cacheLectures, false);
        }
        // Page 0 is always requested, even after a cache hit, and its result replaces the cached
        // items.
        loadData(0);
        startCountDown();
    }

    @Override
    protected View innerCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lecture_list_fragment, container, false);
    }

    @Override
    protected void afterViewsInflate(){

        super.afterViewsInflate();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows shift the positions. For example, with one header a click at
                // position 1 opens lectures.get(0). Clicks on headers or the footer fall outside
                // the range and are ignored.
                position -= listView.getHeaderViewsCount();
                if (position < 0 || position >= adapter.getItemCount()) {
                    return;
                }
                Lecture lecture = lectures.get(position);
                ActivityUtils.toLectureDetail(mContextDelegate.getActivity(), lecture, "lecture");
                Statistics.getInstance().onEvent(LectureAllFragment.this.getActivity(), "lecture");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destory = true;
        if (handler != null) {
            // Removing message 1 ends the once-a-second refresh loop started by startCountDown.
            handler.removeMessages(1);
        }
    }

    /**
     * When append is false, both the adapter and lectures are cleared before the new data is
     * added. The empty view is shown only if the adapter is still empty afterwards.
     */
    private void updateData(List<Lecture> datas, boolean append) {
        if(isEmptyViewShown){
            dismissEmptyView();
            isEmptyViewShown = false;
        }
        if(!append){
            adapter.clear();
            lectures.clear();
        }
        if(datas != null){
            lectures.addAll(datas);
            adapter.appendItems(datas);
        }
        adapter.notifyDataSetChanged();
        if(adapter.getCount() == 0){
            showEmptyView(getString(R.string.tip_empty_episodes));
            isEmptyViewShown = true;
        }
    }


    private void loadData(int page){
        listView.setLoading(true);
        new GetLectureListApi(page) {
            @Override
            protected void onSuccess(List<Lecture> lectureList) {
                if (destory) {
                    return;
                }
                listView.setLoading(false);
                // For example, a page of 20 registers load-more for nextPage, while a page of 7
                // hides the footer for good.
                if(lectureList.size() < 20){//每页默认有20个，若一页不足20个，表示已经全部返回。
                    listView.hideLoadMore();
                }else{
                    listView.setOnLoadMoreListener(new OnLoadMoreListener(){
                        @Override
                        public void onLoadMore() {
                            loadData(nextPage);
                        }
                    });
                }
                // Page 0 replaces what is shown, including cached items; later pages are appended.
                updateData(lectureList, page > 0);
                nextPage = page + 1;
            }

            @Override
            protected void onFailed(ApiException exception) {
                L.e(this, exception);
                if (destory) {
                    return;
                }
                UIUtils.toast(getFbActivity(), R.string.tip_load_failed_server_error);
                // If nothing has loaded yet, the footer is hidden and a failure message is shown
                // in the empty view. Otherwise the loaded items stay and only the loading state is
                // cleared, so a retry can happen.
                if(adapter.getItemCount() == 0){
                    listView.hideLoadMore();
                    showEmptyView(getString(R.string.empty_tip_failed));
                    isEmptyViewShown = true;
                }else{
                    listView.setLoading(false);
                }
            }
        }.call(getFbActivity());
    }

    /**
     * Clears any pending tick from the previous handler, then starts a loop. Each message 1
     * refreshes the adapter and posts itself again 1000 ms later, so the rows redraw once per
     * second until onDestroy removes the message.
     */
    private void startCountDown(){
        if (handler != null) {
            handler.removeMessages(1);
        }
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1){
                    adapter.notifyDataSetChanged();
                    handler.sendEmptyMessageDelayed(msg.what, 1000);
                }
            }
        };
        handler.sendEmptyMessage(1);
    }
}
