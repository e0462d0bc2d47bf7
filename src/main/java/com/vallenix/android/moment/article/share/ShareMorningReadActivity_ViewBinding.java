/*
 * ButterKnife binding for ShareMorningReadActivity: the constructor looks up the activity's
 * required views, assigns them to its fields, and wires the @ and label buttons to onAtClick and
 * onLabelClick through debouncing listeners. unbind reverses all of it and may run only once.
 */
package com.vallenix.android.moment.article.share;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.ui.FbViewPager;
import com.vallenix.android.moment.blockeditor.BlockEditText;
import com.vallenix.android.ui.indicator.ViewPagerIndicator;

import unnamed.DebouncingClickListener;
import unnamed.R;
import unnamed.ViewFinder;

public class ShareMorningReadActivity_ViewBinding implements Unbinder {
    private ShareMorningReadActivity target;

    /**
     * Kept so unbind can detach the click listeners it set.
     */
    private View atView;
    private View labelView;

    /**
     * Any missing id or wrong view class fails here, with the quoted field or method name in the
     * message.
     */
    public ShareMorningReadActivity_ViewBinding(ShareMorningReadActivity target, View source) {
        this.target = target;

        target.titleBar = ViewFinder.findRequiredViewAs(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.content = ViewFinder.findRequiredViewAs(source, R.id.content, "field 'content'", BlockEditText.class);
        target.morningReadPost = ViewFinder.findRequiredView(source, R.id.morning_read_post, "field 'morningReadPost'");
        target.morningReadPostContent = ViewFinder.findRequiredViewAs(source, R.id.morning_read_post_content, "field 'morningReadPostContent'", ViewStub.class);
        target.atAndLabel = ViewFinder.findRequiredViewAs(source, R.id.at_and_label, "field 'atAndLabel'", ViewGroup.class);
        target.tagsView = ViewFinder.findRequiredViewAs(source, R.id.tags, "field 'tagsView'", FbViewPager.class);
        target.tagsIndicator = ViewFinder.findRequiredViewAs(source, R.id.tags_indicator, "field 'tagsIndicator'", ViewPagerIndicator.class);
        atView = ViewFinder.findRequiredView(source, R.id.at, "method 'onAtClick'");
        // DebouncingClickListener routes clicks through doClick, so rapid repeat taps do not open
        // the picker twice.
        atView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View view) {
                target.onAtClick();
            }
        });
        labelView = ViewFinder.findRequiredView(source, R.id.label, "method 'onLabelClick'");
        labelView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View view) {
                target.onLabelClick();
            }
        });
    }

    @Override
    public void unbind() {
        ShareMorningReadActivity target = this.target;
        // A second unbind throws instead of silently doing nothing, because target is already
        // null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleBar = null;
        target.content = null;
        target.morningReadPost = null;
        target.morningReadPostContent = null;
        target.atAndLabel = null;
        target.tagsView = null;
        target.tagsIndicator = null;
        // Clearing the listeners drops their references to the activity held through target.
        atView.setOnClickListener(null);
        atView = null;
        labelView.setOnClickListener(null);
        labelView = null;
    }

}
