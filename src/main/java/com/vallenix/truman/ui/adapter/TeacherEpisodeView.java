/*
 * Shows one past episode of a teacher: its title, rating, number of ratings, time period and
 * student count. A click logs an analytics event and opens that episode's comment list. The
 * activity given to the constructor is the one used to start that screen.
 */
package com.vallenix.truman.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.ui.RatingBar;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.truman.data.TeacherEpisode;
import com.vallenix.truman.util.NumberUtils;
import com.vallenix.truman.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;

public class TeacherEpisodeView extends FbLinearLayout {
	@ViewId(R.id.episode_time)
	TextView timeView;
	@ViewId(R.id.episode_title)
	TextView titleView;
	@ViewId(R.id.episode_score_area)
	View scoreArea;
	@ViewId(R.id.episode_score)
	RatingBar scoreView;
	@ViewId(R.id.episode_score_text)
	TextView scoreTextView;
	@ViewId(R.id.episode_score_number)
	TextView scoreNumberView;

	@ViewId(R.id.episode_user_number)
	TextView userNumberView;
	/**
	 * Kept so a click can open the comment list from this activity.
	 */
	private Activity activity;

	public TeacherEpisodeView(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void init(Context context, LayoutInflater inflater,
			AttributeSet attrs) {
		super.init(context, inflater, attrs);
		inflater.inflate(R.layout.adapter_teacher_episode, this, true);
		Injector.inject(this, this);
	}

	public void render(final TeacherEpisode data) {
		titleView.setText(data.getTitle());
		// The average score is halved for the rating bar, so an average of 8 fills 4 units.
		scoreView.setScore(data.getCommentStat().getAvgScore() / 2f);

		int scoreNumber = data.getCommentStat().getCount();
		// With no ratings, a placeholder is shown and the score text is cleared, which stops a
		// reused view from keeping old text.
		if (scoreNumber == 0) {
			scoreNumberView.setText(R.string.episode_score_none);
			scoreTextView.setText("");
		} else {
			String scoreNumberStr = getContext().getString(
					R.string.episode_score_number, scoreNumber);
			SpannableStringBuilder styleStr = new SpannableStringBuilder(
					scoreNumberStr);
			// Only the characters between the first and the last are coloured. In a string of
			// length 6 this covers indices 1 to 4.
			styleStr.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.text_blue)), 1, scoreNumberStr.length() - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			scoreNumberView.setText(styleStr);
			scoreTextView.setText(getResources().getString(
					R.string.episode_score,
					NumberUtils.formatDouble(data.getCommentStat()
							.getAvgScore(), 1)));
		}

		timeView.setText(TimeUtils.formatPeriodUseDot(data.getStartTime(),
				data.getEndTime()));
		userNumberView.setText(getResources().getString(
				R.string.episode_user_number, data.getStudentCount()));
		// The listener is replaced on each render and holds this call's episode, so a click always
		// uses the current data.
		this.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				MobclickAgent.onEvent(getContext(), "history_class_browse_assess");
				ActivityUtils.toEpisodeCommentList(activity, data.getId(), false);
			}
		});
	}
}
