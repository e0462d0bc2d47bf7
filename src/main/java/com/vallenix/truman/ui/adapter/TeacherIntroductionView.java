/*
 * Shows a teacher's introduction: the normal-size avatar, the name, a brief line, a trimmed
 * description and the score. The score is given both as a bar and as text. The layout must be
 * inflated and injected in init before render can fill the fields.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.ui.RatingBar;
import com.vallenix.truman.constant.ImageUrl;
import com.vallenix.truman.data.Teacher;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class TeacherIntroductionView extends FbLinearLayout {

	@ViewId(R.id.teacher_avatar)
	private ImageView avatarView;
	@ViewId(R.id.teacher_brief)
	private TextView briefIntroView;
	@ViewId(R.id.teacher_desc)
	private TextView detailIntroView;
	@ViewId(R.id.teacher_name)
	private TextView nameView;
	@ViewId(R.id.teacher_score)
	private TextView scoreTextView;
	
	@ViewId(R.id.teacher_score_bar)
	private RatingBar scoreBar;

	public TeacherIntroductionView(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
		super.init(context, inflater, attrs);
		inflater.inflate(R.layout.adapter_lecture_teacher_introduction, this, true);
		Injector.inject(this, this);
	}

	public void render(Teacher teacher) {
		
		// The avatar loads from the URL given for the teacher's normal-size image.
		UrlImageViewHelper.setUrlDrawable(avatarView, ImageUrl.getNormalImageUrl(teacher.getAvatar()));
		nameView.setText(teacher.getName());
		briefIntroView.setText(teacher.getBrief());
		// The description is trimmed so leading and trailing whitespace do not take up space.
		detailIntroView.setText(teacher.getDesc().trim());
		// The bar gets half the score, while the text shows the full score. For example, a score
		// of 8 gives 4 on the bar and 8 in the text.
		scoreBar.setScore(teacher.getScore() / 2);
		scoreTextView.setText(String.format(getResources().getString(R.string.teacher_score), teacher.getScore()));
	}

}
