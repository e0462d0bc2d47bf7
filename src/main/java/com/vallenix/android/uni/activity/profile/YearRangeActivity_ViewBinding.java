/*
 * Binds the activity's title bar for butterknife: the constructor finds the TitleBar in the source
 * view and assigns it to the activity, and unbind clears it again.
 */
package com.vallenix.android.uni.activity.profile;

import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;

import unnamed.ViewFinder;

public class YearRangeActivity_ViewBinding implements Unbinder {
  private YearRangeActivity target;

  public YearRangeActivity_ViewBinding(YearRangeActivity target, View source) {
    this.target = target;

    target.titleBar = ViewFinder.findViewAsType(source, 2131300924, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    YearRangeActivity target = this.target;
    // The target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
  }
}
