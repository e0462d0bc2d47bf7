/*
 * Binder for JamStatusNotAttendView that fills its five view fields by id and nulls them again in
 * unbind. Every lookup is required, so the source must be the inflated no-exam layout and must
 * contain each of the five ids.
 */
package com.vallenix.android.gwy.mkjxk.analysis.view;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.vallenix.android.gwy.mkjxk.analysis.view.item.ExamNotAttendItemView;
import com.vallenix.android.gwy.mkjxk.analysis.view.item.ReportItemView;
import com.vallenix.android.gwy.mkjxk.analysis.view.item.ScoreItemView;
import com.vallenix.android.gwy.mkjxk.analysis.view.item.TaskItemView;

import unnamed.R;
import unnamed.ViewFinder;

public class JamStatusNotAttendView_ViewBinding implements Unbinder {
  private JamStatusNotAttendView target;

  public JamStatusNotAttendView_ViewBinding(JamStatusNotAttendView target, View source) {
    this.target = target;

    // The root here is requested as a ConstraintLayout, while the other two panels request it as a
    // ViewGroup. The class passed must match the type of the field it is assigned to.
    target.rootContainer = ViewFinder.findRequiredViewAsType(source,
            R.id.root_container, "field 'rootContainer'", ConstraintLayout.class);
    target.examNotAttendItemView = ViewFinder.findRequiredViewAsType(source,
            R.id.exam_not_attend_item_view, "field 'examNotAttendItemView'", ExamNotAttendItemView.class);
    target.taskItemView = ViewFinder.findRequiredViewAsType(source,
        R.id.task_item_view, "field 'taskItemView'", TaskItemView.class);
    target.reportItemView = ViewFinder.findRequiredViewAsType(source,
        R.id.report_item_view, "field 'reportItemView'", ReportItemView.class);
    target.scoreItemView = ViewFinder.findRequiredViewAsType(source,
        R.id.score_item_view, "field 'scoreItemView'", ScoreItemView.class);
  }

  @Override
  public void unbind() {
    JamStatusNotAttendView target = this.target;
    // The binder drops its own reference to the view first and then nulls each of the view's five
    // fields.
    this.target = null;

    target.rootContainer = null;
    target.examNotAttendItemView = null;
    target.taskItemView = null;
    target.reportItemView = null;
    target.scoreItemView = null;
  }


}
