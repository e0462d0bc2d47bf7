/*
 * Connects the activity's view fields to the views in its layout and releases them again. The
 * constructor fills each field by id, passing a label naming the field and the expected class to
 * the lookup. unbind clears the target reference and nulls every field, and it can run only once
 * per binding.
 */
package com.vallenix.android.im.vacation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.im.R;
import com.vallenix.android.ui.RoundCornerButton;

import unnamed.ViewFinder;

public class VacationSettingActivity_ViewBinding implements Unbinder {
  @UiThread
  public VacationSettingActivity_ViewBinding(VacationSettingActivity target, View source) {
    this.target = target;
    target.titleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.statusTitle = ViewFinder.findRequiredViewAsType(source, R.id.status_title, "field 'statusTitle'", TextView.class);
    target.startTimeArrow = ViewFinder.findRequiredViewAsType(source, R.id.start_time_arrow, "field 'startTimeArrow'", ImageView.class);
    target.endTimeArrow = ViewFinder.findRequiredViewAsType(source, R.id.end_time_arrow, "field 'endTimeArrow'", ImageView.class);
    target.status = ViewFinder.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.startTime = ViewFinder.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = ViewFinder.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.actionBtn = ViewFinder.findRequiredViewAsType(source, R.id.action_btn, "field 'actionBtn'", RoundCornerButton.class);
    target.vacationTip = ViewFinder.findRequiredViewAsType(source, R.id.vacation_tip, "field 'vacationTip'", TextView.class);
  }
  
  /**
   * Set by the constructor and nulled by unbind; a null here is what marks the binding as already
   * cleared.
   */
  public VacationSettingActivity target;
  
  @Override
  public void unbind() {
    VacationSettingActivity target = this.target;
    // A second unbind finds the target null and throws instead of clearing the fields again.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // Cleared before the fields, so the binding no longer points at the activity even while the
    // fields are being nulled.
    this.target = null;
    target.titleBar = null;
    target.statusTitle = null;
    target.startTimeArrow = null;
    target.endTimeArrow = null;
    target.status = null;
    target.startTime = null;
    target.endTime = null;
    target.actionBtn = null;
    target.vacationTip = null;
  }
}
