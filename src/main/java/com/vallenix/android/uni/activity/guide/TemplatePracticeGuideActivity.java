/*
 * Follows the same flow as the current-affairs guide but with the template text. The button
 * records the guide as read, opens template practice for the "course_id" extra with a new template
 * form, and closes the guide.
 */
package com.vallenix.android.uni.activity.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.logic.CommonLogic;
import com.vallenix.android.uni.util.ActivityUtils;

/**
 * The guide to template practice: once the user has read it, the practice opens, and the guide
 * is not shown again.
 */
public class TemplatePracticeGuideActivity extends BaseActivity {

    @ViewId(R.id.guide_text)
    private TextView textView;
    @ViewId(R.id.guide_i_know)
    private View iKnowView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_practice_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, which fills the @ViewId fields from activity_practice_guide.
        textView.setText(R.string.guide_template_practice);
        iKnowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the practice opens, so pressing the button once is enough to
                // stop the guide from showing again.
                CommonLogic.getInstance().setTemplatePracticeGuideIKnow();
                // 5: template exercise type
                ActivityUtils.toQuestion(getActivity(), getIntent().getIntExtra("course_id", 0),
                        CreateExerciseApi.CreateExerciseApiTemplate.newForm(), 5);
                // Finishing takes the guide off the back stack, so going back from the practice
                // does not return to it.
                finish();
            }
        });
    }
}
