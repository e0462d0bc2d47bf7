/*
 * Shows one lecture as a list row: its title, its class hours, up to three teachers, a round
 * status bar and the lecture's time period. Two static maps turn the lecture's play status into a
 * label and a colour. View fields are filled by the injector after the layout is inflated, and
 * renderLecture must run only after that. Each teacher slot is a group, avatar and name that are
 * reached at the same index of three parallel arrays.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.UniRuntime;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.truman.constant.ImageUrl;
import com.vallenix.truman.data.Lecture;
import com.vallenix.truman.data.Teacher;
import com.vallenix.truman.ui.bar.RoundProgressBar;
import com.vallenix.truman.util.TimeUtils;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.HashMap;
import java.util.List;

public class MyLectureItemView extends FbLinearLayout {
	/**
	 * Both maps use the same status keys 0 to 3. A status outside that range has no entry in
	 * either map.
	 */
	private static HashMap<Integer, Integer> PROGRESS_BAR_COLOR = new HashMap<Integer, Integer>();
	private static HashMap<Integer, Integer> PLAY_STATUS = new HashMap<Integer, Integer>();
	@ViewId(value = R.id.teacher_avatar1)
	private ImageView teacherAvatar1;
	@ViewId(value = R.id.teacher_avatar2)
	private ImageView teacherAvatar2;
	@ViewId(value = R.id.teacher_avatar3)
	private ImageView teacherAvatar3;

	@ViewId(value = R.id.teacher_name1)
	private TextView teacherName1;
	@ViewId(value = R.id.teacher_name2)
	private TextView teacherName2;
	@ViewId(value = R.id.teacher_name3)
	private TextView teacherName3;
	
	@ViewId(value = R.id.lectureTitle)
	private TextView titleView;

	@ViewId(value = R.id.lectureEpisodeCount)
	private TextView episodeCountView;

	@ViewId(value = R.id.lectureStatusBar)
	private RoundProgressBar lectureStatusBar;
	
	@ViewId(value = R.id.lectureCountDownTime)
	private TextView lectureTime;

	@ViewId(value = R.id.divider)
	private View divider;
	
	@ViewId(value = R.id.teacher1 )
	private ViewGroup teacher1;
	@ViewId(value = R.id.teacher2)
	private ViewGroup teacher2;
	@ViewId(value = R.id.teacher3)
	private ViewGroup teacher3;
	
	/**
	 * The three arrays are parallel: index i holds the group, avatar and name of teacher slot i.
	 */
	private ViewGroup[] teacher = {teacher1, teacher2, teacher3};
	private ImageView[] teacherAvatar = {teacherAvatar1, teacherAvatar2, teacherAvatar3};
	private TextView[] teacherName = { teacherName1, teacherName2, teacherName3};
	static {
		PROGRESS_BAR_COLOR.put(0, R.color.green_default);
		PROGRESS_BAR_COLOR.put(1, R.color.main_color);
		PROGRESS_BAR_COLOR.put(2, R.color.my_lecture_finished);
		PROGRESS_BAR_COLOR.put(3, R.color.download_progress_bg);

		PLAY_STATUS.put(0, R.string.lecture_status_not_ready);
		PLAY_STATUS.put(1, R.string.lecture_status_playing);
		PLAY_STATUS.put(2, R.string.lecture_status_finished);
		PLAY_STATUS.put(3, R.string.lecture_status_expired);
	}

	public MyLectureItemView(Context context) {
		super(context);
	}

	/**
	 * The layout is inflated into this view before injection, so the ViewId fields can be found in
	 * it.
	 */
	@Override
	protected void init(Context context, LayoutInflater inflater,
			AttributeSet attrs) {
		super.init(context, inflater, attrs);
		inflater.inflate(R.layout.my_lecture_adapter_item, this, true);
		Injector.inject(this, this);
	}

	public void renderLecture(Lecture lecture) {
		titleView.setText(lecture.getTitle());
		episodeCountView.setText(String.format(getResources().getString(R.string.lecture_episodes_count_with_brackets), 
					lecture.getClassHours()));
		
		// All slots are hidden first because a reused row may still show teachers from an earlier
		// lecture.
		for (ViewGroup g : teacher) {
			g.setVisibility(View.GONE);
		}
		
		List<Teacher> teachers = lecture.getTeachers();
		// At most three teachers are shown. Five teachers fill all three slots, while one teacher
		// leaves slots two and three hidden.
		int count = teachers.size() < 3 ? teachers.size() : 3;
		for (int i = 0; i < count; i ++) {
			teacher[i].setVisibility(View.VISIBLE);
			UrlImageViewHelper.setUrlDrawable(teacherAvatar[i], ImageUrl.getSmallImageUrl(teachers.get(i).getAvatar()));
			teacherName[i].setText(teachers.get(i).getName());
			// A final copy of the teacher lets the click listener open that slot's own teacher.
			final Teacher tmpTeacher = teachers.get(i);
			teacher[i].setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					ActivityUtils.toTeacherEpisodeList(UniRuntime.getInstance().getCurrentActivity(), tmpTeacher);
				}
			});
		}
		
		// The status picks the label and the colour. For example, status 2 gives the finished
		// label and the finished colour.
		int playStatus = getPlayStatus(lecture);
		
		lectureStatusBar.setTextType(1);
		lectureStatusBar.setText(getResources().getString(
				PLAY_STATUS.get(playStatus)));
		lectureStatusBar.setTextSize(DensityUtil.sp2px(getContext(), 12));
		lectureStatusBar.setCricleProgressColor(getResources().getColor(
				PROGRESS_BAR_COLOR.get(playStatus)));
		lectureStatusBar.setTextColor(getResources().getColor(PROGRESS_BAR_COLOR.get(playStatus)));
		lectureStatusBar.setCricleColor(getResources().getColor(R.color.divider_gray));
		lectureStatusBar.setRoundWidth(DensityUtil.dip2px(getContext(), 1.5f));
		// Any status other than playing shows a full ring.
		int percent = 100;
		if (playStatus == 1) {
			// The % 1 keeps only the fractional part of the progress, so a progress of 0.37 gives
			// a ring at 37 percent.
			percent = Math.round(lecture.getPlayProgress() % 1 * 100);
		}
		lectureStatusBar.setProgress(percent);
		
		lectureTime.setText(TimeUtils.formatPeriodDateDot(lecture.getStartTime(), lecture.getEndTime()));
	}

	/**
	 * A null lecture counts as status 0.
	 */
	private int getPlayStatus(Lecture lecture) {
		return lecture == null ? 0 : lecture.getPlayStatus();
	}

	public void setDividerVisibility(boolean isDividerVisible) {
		if (isDividerVisible) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
		}
	}

}
