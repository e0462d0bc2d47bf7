/*
 * Adds a share item to the back bar. It supplies its own layout and the share view id as hooks.
 * After inflation it wires that right-hand view so a tap calls the delegate, if one is set, and
 * logs a share event. showShareButton shows or hides the same view.
 */
package com.vallenix.android.uni.ui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.statistics.Statistics;

public class ReportBar extends BackBar {

    private ReportBarDelegate delegate;

    public ReportBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReportBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportBar(Context context) {
        super(context);
    }

    @Override
    protected int layoutId() {
        // Layout inflated for this bar; it is expected to contain the view returned by getRightId.
        return R.layout.view_report_bar;
    }

    @Override
    protected int getRightId() {
        return R.id.bar_item_share;
    }

    @Override
    protected void afterInflate() {
        super.afterInflate();
        // rightView may be null; in that case no share listener is attached and the bar simply has
        // no share action.
        if (rightView != null) {
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike QuestionBar, the delegate is optional here, and the event is still
                    // logged when none is set.
                    if (delegate != null) {
                        delegate.onShareClick();
                    }
                    Statistics.getInstance().onEvent(getContext(), "report_share");
                }
            });
        }
    }

    public void showShareButton(boolean isVisible) {
        if (isVisible) {
            UIUtils.showView(rightView);
        } else {
            UIUtils.hideView(rightView);
        }
    }

    public void setDelegate(ReportBarDelegate d) {
        this.delegate = d;
    }

    /**
     * Callback holder; onShareClick is called only from the share item's click listener.
     */
    public abstract static class ReportBarDelegate {
        public void delegate(ReportBar reportBar) {
            reportBar.setDelegate(this);
        }

        protected abstract void onShareClick();
    }
}
