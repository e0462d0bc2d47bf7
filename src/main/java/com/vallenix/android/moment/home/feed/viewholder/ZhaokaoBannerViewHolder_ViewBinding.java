/*
 * Binds a ZhaokaoBannerViewHolder's region text, filter container, filter icon and filter text by
 * resource id, cast to the classes the holder uses. unbind clears the same four fields and throws
 * if the bindings were already cleared, so it may run only once per binding.
 */
package com.vallenix.android.moment.home.feed.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import unnamed.ViewFinder;

public class ZhaokaoBannerViewHolder_ViewBinding implements Unbinder {
  private ZhaokaoBannerViewHolder target;

  public ZhaokaoBannerViewHolder_ViewBinding(ZhaokaoBannerViewHolder target, View source) {
    this.target = target;

    target.regionContentView = ViewFinder.findRequiredViewAs(source, R.id.region_content, "field 'regionContentView'", TextView.class);
    target.filterContainer = ViewFinder.findRequiredViewAs(source, R.id.filter_container, "field 'filterContainer'", ViewGroup.class);
    target.filterIconView = ViewFinder.findRequiredViewAs(source, R.id.filter_icon, "field 'filterIconView'", ImageView.class);
    target.filterTextView = ViewFinder.findRequiredViewAs(source, R.id.filter_text, "field 'filterTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ZhaokaoBannerViewHolder target = this.target;
    // Repeat unbind calls fail here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regionContentView = null;
    target.filterContainer = null;
    target.filterIconView = null;
    target.filterTextView = null;
  }
}
