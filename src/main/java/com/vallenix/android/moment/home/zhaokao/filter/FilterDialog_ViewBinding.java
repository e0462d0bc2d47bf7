/*
 * Binds a FilterDialog's container, filter list, reset, confirm and mask views from the dialog
 * content by resource id. The mask is kept as a plain View and the others are cast. unbind nulls
 * those five fields and may run only once, because a cleared target makes it throw.
 */
package com.vallenix.android.moment.home.zhaokao.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import unnamed.ViewFinder;

public class FilterDialog_ViewBinding implements Unbinder {
  private FilterDialog target;

  public FilterDialog_ViewBinding(FilterDialog target, View source) {
    this.target = target;

    target.dialogContainer = ViewFinder.findRequiredViewAs(source, R.id.dialog_container, "field 'dialogContainer'", ViewGroup.class);
    target.filterContainer = ViewFinder.findRequiredViewAs(source, R.id.filter_container, "field 'filterContainer'", LinearLayout.class);
    target.resetView = ViewFinder.findRequiredViewAs(source, R.id.reset, "field 'resetView'", TextView.class);
    target.confirmView = ViewFinder.findRequiredViewAs(source, R.id.confirm, "field 'confirmView'", TextView.class);
    target.maskView = ViewFinder.findRequiredView(source, R.id.mask_view, "field 'maskView'");
  }

  @Override
  public void unbind() {
    FilterDialog target = this.target;
    // Guards against double unbinding by throwing once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogContainer = null;
    target.filterContainer = null;
    target.resetView = null;
    target.confirmView = null;
    target.maskView = null;
  }
}
