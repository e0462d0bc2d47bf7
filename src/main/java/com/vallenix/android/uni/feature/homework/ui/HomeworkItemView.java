/*
 * Displays one row of the homework list. It inflates its layout and binds the annotated views. On
 * render it fills a title, a description line whose wording depends on the homework status, and a
 * divider that is hidden for the last row.
 */
package com.vallenix.android.uni.feature.homework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.homework.data.UserHomework;
import com.vallenix.truman.util.TimeUtils;

public class HomeworkItemView extends FbLinearLayout {
    @ViewId(R.id.homework_title)
    TextView titleView;
    @ViewId(R.id.homework_desc)
    TextView descView;
    @ViewId(R.id.homework_item_divider)
    View dividerView;

    public HomeworkItemView(Context context) {
        super(context);
    }

    public HomeworkItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.homework_list_adater_item, this, true);
        Injector.inject(this, this);
    }

    public void render(UserHomework home, boolean lastPos) {
        // The title is the teacher name and the sheet name joined by a hyphen.
        titleView.setText(home.getHomework().getTeacherName() + "-"
                + home.getHomework().getSheet().getName());

        String date = TimeUtils.formatDateCommon(home.getHomework().getPublishTime());
        // The question total is the length of the sheet's question id array, not a separate count
        // field.
        int questionCount = home.getHomework().getSheet().getQuestionIds().length;
        int correctCount = home.getCorrectCount();
        String desc = null;
        // Status -1 shows only the date and question count, and 0 adds an unfinished marker. Any
        // other status adds the correct count, giving for example the date, 10 questions in total
        // and 7 right.
        switch (home.getStatus()) {
            case -1:
                desc = String.format("%s，共%d题", date, questionCount);
                break;

            case 0:
                desc = String.format("%s，共%d题，未完成", date, questionCount);
                break;

            default:
                desc = String.format("%s，共%d题，做对%d题", date, questionCount, correctCount);
        }
        descView.setText(desc);

        // 控制分割线显示
        if (lastPos) {
            // GONE rather than INVISIBLE removes the divider's space, so the last row ends without
            // a gap.
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }
}
