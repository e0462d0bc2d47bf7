/*
 * Builds a top bar inside FbRelativeLayout's construction: init inflates the layout named by
 * layoutId into the bar, initViews finds the left, right and title views, and afterInflate wires
 * their clicks. A click calls onLeftClick or onRightClick, which pass the clicked view to the
 * delegate if one is set. Since this all runs from the base constructor, subclass overrides of
 * layoutId and initViews run before the subclass's own field initializers and constructor body.
 */
package com.vallenix.android.common.ui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbRelativeLayout;
import com.vallenix.android.uni.R;

/**
 * A screen's top bar: a left item, a title and a right item, whose clicks go to the delegate.
 * Subclasses give their own layout (layoutId) and find their items (initViews).
 */
public class TitleBar extends FbRelativeLayout {

    protected CheckedTextView leftView;
    protected CheckedTextView rightView;
    protected TextView titleView;
    protected boolean leftVisible;
    protected boolean rightVisible;
    protected boolean titleVisible;
    private TitleBarDelegate delegate;

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        // The base chain, initView then onInflate, runs before the layout is inflated, so those
        // hooks see no child views.
        super.init(context, inflater, attrs);
        leftVisible = true;
        rightVisible = true;
        titleVisible = true;
        // Inflates with this bar as parent and attaches the children to it.
        inflater.inflate(layoutId(), this, true);
        // Must follow inflation so findViewById sees the new children.
        initViews();
        afterInflate();
    }

    protected int layoutId() {
        return R.layout.view_title_bar;
    }

    protected void initViews() {
        leftView = findViewById(R.id.checked_left);
        rightView = findViewById(R.id.checked_right);
        titleView = findViewById(R.id.title);
    }

    protected void afterInflate() {
        // A layout without a left or right item leaves that view null and gets no listener.
        if (leftView != null) {
            leftView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClick();
                }
            });
        }
        if (rightView != null) {
            rightView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick();
                }
            });
        }
    }

    protected void onLeftClick() {
        // With no delegate set, clicks do nothing.
        if (delegate != null) {
            delegate.onLeftClick(leftView);
        }
    }

    protected void onRightClick() {
        if (delegate != null) {
            delegate.onRightClick(rightView);
        }
    }

    public void setDelegate(TitleBarDelegate delegate) {
        this.delegate = delegate;
    }

    public void setTitle(String title) {
        // The layout must contain a title view, or this throws.
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public CheckedTextView leftView() {
        return leftView;
    }

    public CheckedTextView rightView() {
        return rightView;
    }

    /**
     * Both callbacks default to nothing, so a delegate overrides only the side it needs.
     */
    public abstract static class TitleBarDelegate {
        public void onLeftClick(CheckedTextView view) {
        }

        public void onRightClick(CheckedTextView view) {
        }
    }
}
