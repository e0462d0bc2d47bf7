/*
 * Supplies the list rows for a collection of Lecture items, building a MyLectureItemView per row
 * and filling it with the lecture at that position. One divider setting is shared by every row and
 * is applied on each bind.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.ui.adapter.FbListAdapter;
import com.vallenix.android.uni.R;
import com.vallenix.truman.data.Lecture;

public class MyLectureAdapter extends FbListAdapter<Lecture> {

	/**
	 * Applies to all rows alike; a change shows only on rows bound after it is set.
	 */
	private boolean isDividerVisible = true;

	public MyLectureAdapter(Context context) {
		super(context);
	}

	@Override
	protected View newView(LayoutInflater inflater, View convertView,
			ViewGroup parent) {
		// convertView is not used here, so each call builds a fresh item view.
		MyLectureItemView v = new MyLectureItemView(context);
		return v;
	}

	@Override
	protected void bindView(int position, View view) {
		MyLectureItemView itemView = (MyLectureItemView) view;
		// The lecture is rendered before the divider is set.
		itemView.renderLecture(getItem(position));
		itemView.setDividerVisibility(isDividerVisible);
	}

	@Override
	protected int getReuseId() {
		return R.id.my_lecture_item;
	}

	public void setDividerVisibility(boolean isDividerVisible) {
		this.isDividerVisible = isDividerVisible;
	}

}
