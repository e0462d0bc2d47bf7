/*
 * Binder for JamStatusNoTaskView. The constructor resolves root_container, no_task_item_view,
 * report_item_view and score_item_view from the source view and stores each one in the matching
 * field with its required type. unbind reverses this by nulling those four fields.
 */
package com.vallenix.android.gwy.mkjxk.analysis.view;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.vallenix.android.gwy.mkjxk.analysis.view.item.NoTaskItemView;
import com.vallenix.android.gwy.mkjxk.analysis.view.item.ReportItemView;
import com.vallenix.android.gwy.mkjxk.analysis.view.item.ScoreItemView;

import unnamed.R;
import unnamed.ViewFinder;

public class JamStatusNoTaskView_ViewBinding implements Unbinder {
  private JamStatusNoTaskView target;

  /**
   * Every lookup is required, so the source must be the inflated no-task layout and must contain
   * all four ids. ViewFinder receives the field name for its error text.
   */
  public JamStatusNoTaskView_ViewBinding(JamStatusNoTaskView target, View source) {
    this.target = target;

    target.rootContainer = ViewFinder.findRequiredViewAsType(source,
        R.id.root_container, "field 'rootContainer'", ViewGroup.class);
    target.noTaskItemView = ViewFinder.findRequiredViewAsType(source,
            R.id.no_task_item_view, "field 'noTaskItemView'", NoTaskItemView.class);
    target.reportItemView = ViewFinder.findRequiredViewAsType(source,
        R.id.report_item_view, "field 'reportItemView'", ReportItemView.class);
    target.scoreItemView = ViewFinder.findRequiredViewAsType(source,
        R.id.score_item_view, "field 'scoreItemView'", ScoreItemView.class);
  }

  @Override
  public void unbind() {
    JamStatusNoTaskView target = this.target;
    // The target is cleared right after this check and before the fields are nulled, so a repeated
    // unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootContainer = null;
    target.noTaskItemView = null;
    target.reportItemView = null;
    target.scoreItemView = null;
  }


}
