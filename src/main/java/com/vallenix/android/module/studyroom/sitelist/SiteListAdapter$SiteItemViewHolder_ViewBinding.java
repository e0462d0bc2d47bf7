/*
 * Finds the six views of one site row and stores them on SiteListAdapter.SiteItemViewHolder; it is
 * used when the holder's constructor calls ButterKnife.bind. Every lookup is required: image and
 * videoIcon as ImageView, title, subtitle and action as TextView, and divideLine as a plain View.
 * unbind has an empty body, so this class keeps no reference to the holder and leaves the fields
 * set.
 */
package com.vallenix.android.module.studyroom.sitelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vallenix.android.module.studyroom.R;

import unnamed.ViewBindingUtils;

public class SiteListAdapter$SiteItemViewHolder_ViewBinding implements Unbinder {

    @UiThread
    public SiteListAdapter$SiteItemViewHolder_ViewBinding(SiteListAdapter.SiteItemViewHolder target, View source) {

        target.image = ViewBindingUtils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.videoIcon = ViewBindingUtils.findRequiredViewAsType(source, R.id.video_icon, "field 'videoIcon'", ImageView.class);
        target.divideLine = ViewBindingUtils.findRequiredView(source, R.id.divide_line, "field 'divideLine'");
        target.title = ViewBindingUtils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = ViewBindingUtils.findRequiredViewAsType(source, R.id.sub_title, "field 'subtitle'", TextView.class);
        target.action = ViewBindingUtils.findRequiredViewAsType(source, R.id.action, "field 'action'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
