package com.vallenix.android.app.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.vallenix.android.uni.R;

/**
 * A title bar whose middle shows the tabs of a ViewPager's pages, or a title when there is only
 * one page; back on the left takes the screen's back path.
 */
public class TabBar extends RelativeLayout {

    private final TabLayout tabLayout;
    private final TextView titleView;

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_tab_bar, this, true);
        tabLayout = findViewById(R.id.tab_bar_tabs);
        titleView = findViewById(R.id.tab_bar_title);
        findViewById(R.id.tab_bar_back).setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Tabs for two or more pages; a single page leaves the title.
     */
    public void setViewPager(ViewPager viewPager) {
        tabLayout.setupWithViewPager(viewPager);
        boolean tabs = viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1;
        tabLayout.setVisibility(tabs ? VISIBLE : GONE);
        titleView.setVisibility(tabs ? GONE : VISIBLE);
    }
}
