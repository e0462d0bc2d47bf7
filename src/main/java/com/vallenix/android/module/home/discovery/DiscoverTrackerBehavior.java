package com.vallenix.android.module.home.discovery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.vallenix.android.moment.notifications.data.NotificationCount;

/**
 * Keeps the tab row right under the header as the header scrolls away; once the header is gone,
 * the row shows its own avatar and search entry in place of the header's. The row shows no count
 * of its own: the header's entry shows it.
 */
public class DiscoverTrackerBehavior extends CoordinatorLayout.Behavior<View> {

    public DiscoverTrackerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNotificationCount(NotificationCount count) {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        child.setTranslationY(dependency.getBottom());
        int visibility = dependency.getBottom() <= 0 ? View.VISIBLE : View.GONE;
        child.findViewById(R.id.tab_avatar_view).setVisibility(visibility);
        child.findViewById(R.id.second_search_entry_view).setVisibility(visibility);
        return true;
    }
}
