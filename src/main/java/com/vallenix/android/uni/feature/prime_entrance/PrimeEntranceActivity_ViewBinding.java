/*
 * Generated binding that finds the title bar, tab layout and view pager in the source view and
 * assigns them to PrimeEntranceActivity's fields. Each lookup carries a description of its field.
 * unbind may run only once. The first call clears the stored target and then the three fields. A
 * second call finds the target already null and throws IllegalStateException.
 */
package com.vallenix.android.uni.feature.prime_entrance;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.ui.tablayout.TabLayout;
import com.vallenix.android.uni.R;

import unnamed.ViewFinder;

public class PrimeEntranceActivity_ViewBinding implements Unbinder {
    private PrimeEntranceActivity target;

    public PrimeEntranceActivity_ViewBinding(PrimeEntranceActivity target, View source) {
        this.target = target;

        target.titleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.tabLayout = ViewFinder.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = ViewFinder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        PrimeEntranceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tabLayout = null;
        target.viewPager = null;
    }

}
