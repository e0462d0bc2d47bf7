/*
 * Stacks a title row over a content frame. Whether the card is open is nothing but the frame's
 * visibility, so expand, collapse and isExpanded all read or write that one flag. The card starts
 * folded, and swapping in new content leaves the fold state as it was.
 */
package com.vallenix.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A card with a title over its content; while it is expandable a tap on the title folds or
 * unfolds the content.
 */
public class ExpandableCardView extends LinearLayout {

    private final TextView titleView;
    private final FrameLayout contentView;
    /**
     * Only gates the title tap; expand and collapse called from code still work when this is
     * false.
     */
    private boolean expandable = true;

    public ExpandableCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 15dp turned into pixels for the title's padding, e.g. 15 × density 2.0 = 30 px.
        int padding = Math.round(15 * getResources().getDisplayMetrics().density);
        titleView = new TextView(context);
        titleView.setPadding(padding, padding, padding, padding);
        contentView = new FrameLayout(context);
        // Starts folded until expand is called or the title is tapped.
        contentView.setVisibility(View.GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView.setOnClickListener(v -> {
            if (this.expandable) {
                if (isExpanded()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(View content) {
        // The frame holds at most one child: earlier content is dropped before the new view goes
        // in.
        contentView.removeAllViews();
        contentView.addView(content);
    }

    public void expand() {
        contentView.setVisibility(View.VISIBLE);
    }

    public void collapse() {
        contentView.setVisibility(View.GONE);
    }

    public boolean isExpanded() {
        return contentView.getVisibility() == View.VISIBLE;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }
}
