/*
 * Bar built on FbLinearLayout: init inflates view_filter_bar into this view and Injector binds the
 * title and right-area fields by @ViewId; the two setters then change the title text and show or
 * hide the filter area.
 */
package com.vallenix.truman.ui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;

/**
 * The bar above a lecture list: its title, and on the right the area with the list's filters.
 */
public class FilterBar extends FbLinearLayout {

    @ViewId(R.id.filter_bar_title)
    private TextView titleView;

    @ViewId(R.id.filter_bar_right_area)
    private View rightArea;

    public FilterBar(Context context) {
        super(context);
    }

    public FilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_filter_bar, this, true);
        // Must follow the inflate call, since the @ViewId targets exist only once view_filter_bar
        // is inflated.
        Injector.inject(this, this);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setRightAreaVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden filter area gives its space back to the rest of
        // the bar.
        rightArea.setVisibility(visible ? VISIBLE : GONE);
    }
}
