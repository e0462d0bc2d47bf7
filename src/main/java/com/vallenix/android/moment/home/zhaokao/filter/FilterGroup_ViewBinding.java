/*
 * Binds a FilterGroup's label text view and its SelectableGroup from the group's inflated children
 * by resource id. unbind clears both fields and throws when called again after the target has been
 * cleared.
 */
package com.vallenix.android.moment.home.zhaokao.filter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.selectable.SelectableGroup;

import unnamed.R;
import unnamed.ViewFinder;

public class FilterGroup_ViewBinding implements Unbinder {
  private FilterGroup target;

  public FilterGroup_ViewBinding(FilterGroup target, View source) {
    this.target = target;

    target.labelView = ViewFinder.findRequiredViewAs(source, R.id.label, "field 'labelView'", TextView.class);
    target.selectableGroup = ViewFinder.findRequiredViewAs(source, R.id.selectable_group, "field 'selectableGroup'", SelectableGroup.class);
  }

  @Override
  public void unbind() {
    FilterGroup target = this.target;
    // Reached on a second unbind, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelView = null;
    target.selectableGroup = null;
  }
}
