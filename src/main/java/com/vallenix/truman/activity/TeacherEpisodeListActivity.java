/*
 * Shows one teacher's introduction as a header above a paged list of that teacher's episodes.
 * onCreate reads the Teacher from the intent and finishes if it is absent; otherwise it sets up
 * the adapter and the two header views, then requests page 0. Each loadData call fetches one page
 * through TeacherEpisodeApi and appends it to the adapter. A full page of 20 registers a load-more
 * listener for the next page, while a shorter or empty page hides load-more. Both header views are
 * passed to addHeaderView again on every response.
 */
package com.vallenix.truman.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.ui.adapter.FbListAdapter;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.common.ui.loadmore.OnLoadMoreListener;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.ui.bar.BackBar;
import com.vallenix.truman.api.TeacherEpisodeApi;
import com.vallenix.truman.data.Teacher;
import com.vallenix.truman.data.TeacherEpisode;
import com.vallenix.truman.ui.adapter.TeacherEpisodeHistoryTitle;
import com.vallenix.truman.ui.adapter.TeacherEpisodeView;
import com.vallenix.truman.ui.adapter.TeacherIntroductionView;

import java.util.ArrayList;

public class TeacherEpisodeListActivity extends BaseActivity {

	/**
	 * Intent extra key for the Teacher parcelable; if it is missing, onCreate shows a toast and
	 * finishes.
	 */
	public static final String KEY_TEACHER="teacher";
	@ViewId(R.id.main_container)
	ViewGroup container;

	@ViewId(R.id.title_bar)
	BackBar titleBar;

	@ViewId(R.id.episode_list)
	ListViewWithLoadMore listView;

	private InnerAdapter adapter;

	private TeacherIntroductionView teacherIntroductionView;
	private TeacherEpisodeHistoryTitle teacherEpisodeHistoryTitle;

	private Teacher teacher;
	private int teacherId;
	/**
	 * Last page index that came back full; the load-more listener reads it when triggered and
	 * requests currPage+1. Only the full-page branch sets it.
	 */
	private int currPage;
	
	@Override
	protected int getLayoutId() {		
		return R.layout.activity_teacher_episode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		teacher=getIntent().getParcelableExtra(KEY_TEACHER);
		if(teacher==null){			
			Toast.makeText(this,R.string.illegal_call, Toast.LENGTH_SHORT).show();
			finish();
			// Returning here keeps the rest of onCreate from using a null teacher.
			return;
		}
		titleBar.setTitle(teacher.getName());		
		teacherId=teacher.getId();		
		
		adapter=new InnerAdapter(getBaseContext());
		adapter.appendItems(new ArrayList<TeacherEpisode>());
		listView.setAdapter(adapter);
		
		teacherIntroductionView=new TeacherIntroductionView(getActivity());
		teacherEpisodeHistoryTitle =new TeacherEpisodeHistoryTitle(getActivity());

		// Pages are zero-based, so the first request is page 0.
		loadData(0);
	}

	private void loadData(final int page) {
		listView.setLoading(true);
		
		(new TeacherEpisodeApi(teacherId, page) {
			@Override
			protected void onSuccess(ApiResult apiResult) {
				super.onSuccess(apiResult);
				renderTeacherIntroduction();
				
				if (apiResult != null && apiResult.getList()!=null) {
					// A page shorter than 20 items is taken as the last one. Example: 20 items
					// append and arm load-more for page+1, while 7 items append and hide
					// load-more. If the final page has exactly 20 items, one more request returns
					// fewer and ends paging there.
					final int CurrPageLimit=20;					
					if(apiResult.getList().size() < CurrPageLimit){
						renderTeacherEpisodeHistoryTitle();
						listView.hideLoadMore();
						adapter.appendItems(apiResult.getList());
					}else{
						renderTeacherEpisodeHistoryTitle();
						adapter.appendItems(apiResult.getList());
						listView.setLoading(false);
						// Stored before the listener is set because the listener reads currPage
						// only when it fires, not when it is created.
						currPage = page;						
						listView.setOnLoadMoreListener(new OnLoadMoreListener() {
							@Override
							public void onLoadMore() {
								loadData(currPage+1);
							}
						});
					}
				}
				else{
					// A null result or null list is treated as the end of the data, so no further
					// pages are offered.
					listView.hideLoadMore();
				}
				renderList();
			}

			@Override
			protected void onFailed(ApiException exception) {
				super.onFailed(exception);
				
				// The introduction header is still rendered on failure, so the teacher's details
				// show even without episodes; load-more is hidden and paging stops.
				renderTeacherIntroduction();
				listView.setLoading(false);
				listView.hideLoadMore();
			}
		}).call(getActivity());
	}

	private void renderTeacherIntroduction(){
		teacherIntroductionView.render(teacher);
		adapter.addHeaderView(teacherIntroductionView);
		adapter.notifyDataSetChanged();
	}
	
	private void renderTeacherEpisodeHistoryTitle(){
		adapter.addHeaderView(teacherEpisodeHistoryTitle);
		adapter.notifyDataSetChanged();
	}
	
	private void renderList() {
		UIUtils.dismissEmptyView(container);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Binds each TeacherEpisode row to a TeacherEpisodeView. newView ignores convertView and
	 * always builds a new TeacherEpisodeView, which bindView then casts and renders.
	 */
	public class InnerAdapter extends FbListAdapter<TeacherEpisode> {
		public InnerAdapter(Context context) {
			super(context);
		}

		@Override
		protected int getReuseId() {
			return R.layout.adapter_teacher_episode;
		}

		@Override
		protected View newView(LayoutInflater inflater, View convertView,
				ViewGroup parent) {
			return new TeacherEpisodeView(getActivity());
		}

		@Override
		protected void bindView(int position, View convertView) {
			// This cast holds only because newView always returns a TeacherEpisodeView.
			TeacherEpisodeView teacherEpisodeView = (TeacherEpisodeView) convertView;
			TeacherEpisode teacherEpisode = getItem(position);
			teacherEpisodeView.render(teacherEpisode);
		}
	}
}
