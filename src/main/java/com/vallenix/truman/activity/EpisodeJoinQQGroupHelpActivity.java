/*
 * Shows help for joining a QQ group, including the group number when one was passed in as an
 * extra. onCreate bolds the title and hides the number row when the qq.number extra is missing or
 * empty.
 */
package com.vallenix.truman.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.util.StringUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;

public class EpisodeJoinQQGroupHelpActivity extends BaseActivity {

    public static final String KEY_QQ_NUMBER = "qq.number";

    @ViewId(R.id.title_join_qq_group_help)
    TextView joinQQGroupHelpTitle;

    @ViewId(R.id.qq_group_number_container)
    View qqNumberContainer;

    @ViewId(R.id.qq_group_number)
    TextView qqNumberView;

    String qqNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setFakeBoldText draws the title bold through its paint, without needing a bold typeface.
        joinQQGroupHelpTitle.getPaint().setFakeBoldText(true);

        qqNumber = getIntent().getStringExtra(KEY_QQ_NUMBER);
        // With no number there is nothing to show, so the whole number row is hidden rather than
        // left blank.
        if (StringUtils.isEmpty(qqNumber)) {
            qqNumberContainer.setVisibility(View.GONE);
        } else {
            qqNumberContainer.setVisibility(View.VISIBLE);
            qqNumberView.setText(qqNumber);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.episode_join_qq_group_help_activity;
    }
}
