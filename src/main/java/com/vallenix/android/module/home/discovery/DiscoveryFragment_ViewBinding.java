/*
 * Binds the discovery fragment's views from the inflated layout into its fields and routes five
 * clickable views through debouncing listeners to the fragment's onClick. The constructor does all
 * of the binding. unbind clears every field and listener and nulls target, so calling it twice
 * throws. The per-view fields hold the clickable views only so that unbind can detach their
 * listeners.
 */
package com.vallenix.android.module.home.discovery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.vallenix.android.business.moment.auido.FloatingAudioView;
import com.vallenix.android.ui.tablayout.TabLayout;
import com.google.android.material.appbar.AppBarLayout;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class DiscoveryFragment_ViewBinding implements Unbinder {
    private DiscoveryFragment target;
    /**
     * Clickable views kept so unbind can remove their listeners; each field name carries the
     * view's resource id.
     */
    private View view2131296562;
    private View view2131299067;
    private View view2131300167;
    private View view2131300608;
    private View view2131300622;

    /**
     * Every clickable view gets a DebouncingClickListener whose doClick forwards the view to
     * target.onClick, where the view id selects the action.
     */
    public DiscoveryFragment_ViewBinding(final DiscoveryFragment target, View source) {
        this.target = target;
        target.mainContainer = ViewFinder.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", RelativeLayout.class);
        target.appBarLayout = ViewFinder.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.stickyHeader = ViewFinder.findRequiredViewAsType(source, R.id.sticky_header, "field 'stickyHeader'", ConstraintLayout.class);
        // Looked up as a plain View first, so the same reference can be cast into the fragment
        // field and also kept for listener removal.
        View view = ViewFinder.findRequiredView(source, R.id.notification_entry_view, "field 'notificationEntryView' and method 'onClick'");
        target.notificationEntryView = ViewFinder.castView(view, R.id.notification_entry_view, "field 'notificationEntryView'", ImageView.class);
        this.view2131299067 = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.notificationCountView = ViewFinder.findRequiredViewAsType(source, R.id.notification_count_view, "field 'notificationCountView'", TextView.class);
        target.notificationGroup = ViewFinder.findRequiredViewAsType(source, R.id.notification_group, "field 'notificationGroup'", Group.class);
        target.notificationFanView = ViewFinder.findRequiredViewAsType(source, R.id.notification_fan_view, "field 'notificationFanView'", ImageView.class);
        View view2 = ViewFinder.findRequiredView(source, R.id.avatar_view, "field 'avatarView' and method 'onClick'");
        target.avatarView = ViewFinder.castView(view2, R.id.avatar_view, "field 'avatarView'", ImageView.class);
        this.view2131296562 = view2;
        view2.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view3 = ViewFinder.findRequiredView(source, R.id.tab_avatar_view, "field 'tabAvatarView' and method 'onClick'");
        target.tabAvatarView = ViewFinder.castView(view3, R.id.tab_avatar_view, "field 'tabAvatarView'", ImageView.class);
        this.view2131300608 = view3;
        view3.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tabLayout = ViewFinder.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = ViewFinder.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
        target.contentContainer = ViewFinder.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", ViewGroup.class);
        target.emptyView = ViewFinder.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
        target.createPostView = ViewFinder.findRequiredView(source, R.id.create_post_view, "field 'createPostView'");
        target.floatingAudioView = ViewFinder.findRequiredViewAsType(source, R.id.floating_audio_view, "field 'floatingAudioView'", FloatingAudioView.class);
        // The two search views get click listeners but no fragment field, because the fragment
        // only reacts to their clicks.
        View view4 = ViewFinder.findRequiredView(source, R.id.search_btn, "method 'onClick'");
        this.view2131300167 = view4;
        view4.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view5 = ViewFinder.findRequiredView(source, R.id.second_search_entry_view, "method 'onClick'");
        this.view2131300622 = view5;
        view5.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DiscoveryFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mainContainer = null;
        target.appBarLayout = null;
        target.stickyHeader = null;
        target.notificationEntryView = null;
        target.notificationCountView = null;
        target.notificationGroup = null;
        target.notificationFanView = null;
        target.avatarView = null;
        target.tabAvatarView = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.contentContainer = null;
        target.emptyView = null;
        target.createPostView = null;
        target.floatingAudioView = null;
        // Clearing the listeners stops these views from calling into the fragment after unbinding.
        this.view2131299067.setOnClickListener(null);
        this.view2131299067 = null;
        this.view2131296562.setOnClickListener(null);
        this.view2131296562 = null;
        this.view2131300608.setOnClickListener(null);
        this.view2131300608 = null;
        this.view2131300167.setOnClickListener(null);
        this.view2131300167 = null;
        this.view2131300622.setOnClickListener(null);
        this.view2131300622 = null;
    }
}
