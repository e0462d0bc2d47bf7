/*
 * Finds six views by id under the activity's root view and stores them in its bound fields; unbind
 * sets them all back to null. The target reference is cleared on the first unbind, so a second
 * call throws IllegalStateException.
 */
package com.vallenix.android.uni.activity.papers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TabBar;
import com.vallenix.android.uni.R;

import unnamed.ViewFinder;

public class PapersGroupActivity_ViewBinding implements Unbinder {
    private PapersGroupActivity target;

    public PapersGroupActivity_ViewBinding(PapersGroupActivity target, View source) {
        this.target = target;
        target.tabBar = ViewFinder.find(source, R.id.paper_tab_bar, "field 'tabBar'", TabBar.class);
        target.viewPager = ViewFinder.find(source, R.id.paper_view_pager, "field 'viewPager'", ViewPager.class);
        target.guideContainer = ViewFinder.find(source, R.id.guide_container, "field 'guideContainer'", ViewGroup.class);
        // These two lookups pass no class, so the results go into plain View fields.
        target.guideTopMask = ViewFinder.find(source, R.id.guide_top_mask, "field 'guideTopMask'");
        target.guideHighLight = ViewFinder.find(source, R.id.guide_high_light, "field 'guideHighLight'");
        target.guideIcon = ViewFinder.find(source, R.id.guide_iv, "field 'guideIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        PapersGroupActivity target = this.target;
        // Guards against a second unbind, since the target is set to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabBar = null;
        target.viewPager = null;
        target.guideContainer = null;
        target.guideTopMask = null;
        target.guideHighLight = null;
        target.guideIcon = null;
    }
}
