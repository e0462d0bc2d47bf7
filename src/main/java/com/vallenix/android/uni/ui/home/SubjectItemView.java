/*
 * Renders one keypoint row from its place in the tree and sends its taps to the delegate passed
 * with each render. The row is indented by depth, marked + or - when it has children, and shows
 * answered and total counts when the delegate asks for capacity. The disabled state is worked out
 * once per render and handed to the delegate with each practice or browse tap instead of blocking
 * the tap, so the delegate decides what a disabled tap does.
 */
package com.vallenix.android.uni.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.logic.UserLogic;

/**
 * A row of the keypoint tree: its name and the user's progress, and buttons to practise or
 * browse its questions. Practice is off when the membership has ended or the keypoint has no
 * question for the user.
 */
public class SubjectItemView extends FbLinearLayout {

    public interface SubjectItemViewDelegate {
        boolean showCapacity();

        void onMoreQuestionClick(Keypoint keypoint, boolean isDisable);

        void onBrowseQuestionClick(Keypoint keypoint, boolean isDisable);

        void onReportProgressClick(Keypoint keypoint);
    }

    private TextView nameView;
    private TextView countView;
    private View practiceView;
    private View browseView;

    public SubjectItemView(Context context) {
        super(context);
    }

    public SubjectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_subject_item, this, true);
        nameView = findViewById(R.id.subject_name);
        countView = findViewById(R.id.subject_count);
        practiceView = findViewById(R.id.subject_practice);
        browseView = findViewById(R.id.subject_browse);
    }

    public void render(final Keypoint keypoint, int depth, boolean hasChildren, boolean expanded,
            final SubjectItemViewDelegate delegate) {
        // The indent grows with depth: depth 2 with a 16px dimension gives 32px of left padding.
        // The other three paddings are set to 0.
        setPadding(depth * getResources().getDimensionPixelSize(R.dimen.subject_indent), 0, 0, 0);
        // Shows - for an expanded parent, + for a collapsed one, and nothing for a leaf.
        nameView.setText((hasChildren ? (expanded ? "- " : "+ ") : "") + keypoint.getName());
        countView.setText(getResources().getString(R.string.subject_count, keypoint.getAnswerCount(), keypoint.getCount()));
        // Checked on every render, so a row that is bound again after the membership ends picks up
        // the new state.
        final boolean disable = UserLogic.getInstance().isUserExpired() || keypoint.getCount() == 0;
        // Only dims the practice button; it still takes clicks, and browse is never dimmed.
        practiceView.setAlpha(disable ? 0.4f : 1f);
        practiceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // delegate must not be null: it is used here, on taps, and when showCapacity is
                // read below.
                delegate.onMoreQuestionClick(keypoint, disable);
            }
        });
        browseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onBrowseQuestionClick(keypoint, disable);
            }
        });
        // GONE takes the count out of the layout entirely; its click listener is still set below,
        // but a gone view gets no taps.
        countView.setVisibility(delegate.showCapacity() ? VISIBLE : GONE);
        countView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onReportProgressClick(keypoint);
            }
        });
    }
}
