/*
 * Binder that looks up the four views of a JamStatusHasTaskView by id in the inflated source,
 * assigns them to the view's fields, and clears them again on unbind. findRequiredViewAsType
 * locates and casts each view in one step. The quoted field name it receives is used to describe a
 * view that is missing or has the wrong type.
 */
package com.vallenix.android.gwy.mkjxk.analysis.view;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.vallenix.android.gwy.mkjxk.analysis.view.item.ReportItemView;
import com.vallenix.android.gwy.mkjxk.analysis.view.item.ScoreItemView;
import com.vallenix.android.gwy.mkjxk.analysis.view.item.TaskItemView;

import unnamed.R;
import unnamed.ViewFinder;

public class JamStatusHasTaskView_ViewBinding implements Unbinder {
  private JamStatusHasTaskView target;

  public JamStatusHasTaskView_ViewBinding(JamStatusHasTaskView target, View source) {
    this.target = target;

    target.rootContainer = ViewFinder.findRequiredViewAsType(source,
        R.id.root_container, "field 'rootContainer'", ViewGroup.class);
    target.taskItemView = ViewFinder.findRequiredViewAsType(source,
        R.id.task_item_view, "field 'taskItemView'", TaskItemView.class);
    target.reportItemView = ViewFinder.findRequiredViewAsType(source,
        R.id.report_item_view, "field 'reportItemView'", ReportItemView.class);
    target.scoreItemView = ViewFinder.findRequiredViewAsType(source,
        R.id.score_item_view, "field 'scoreItemView'", ScoreItemView.class);
  }

  @Override
  public void unbind() {
    JamStatusHasTaskView target = this.target;
    // unbind can succeed only once: the target reference is cleared right after this check, so a
    // second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootContainer = null;
    target.taskItemView = null;
    target.reportItemView = null;
    target.scoreItemView = null;
  }


}
