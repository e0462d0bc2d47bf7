/*
 * Gives each new tab a 16sp title in the normal face. A listener registered at construction makes
 * a title bold when its tab is selected and normal again when the tab is left.
 */
package com.vallenix.android.ke.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.vallenix.android.ui.tablayout.TabLayout;

/**
 * The material look of a tab row's tabs: 16sp titles, the selected one bold.
 */
public class MaterialTabCreator implements TabLayout.TabCreator {

    public MaterialTabCreator(Context context, TabLayout tabLayout) {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getTabView().getTextView().setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getTabView().getTextView().setTypeface(Typeface.DEFAULT);
            }

            // Reselecting changes nothing, since the tab is already bold.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onTabCreated(TabLayout.Tab tab) {
        // New tabs start in the normal face, and a tab turns bold only when the listener gets its
        // selection event.
        tab.getTabView().getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tab.getTabView().getTextView().setTypeface(Typeface.DEFAULT);
    }
}
