/*
 * Reacts to the create request sent from the settings screen. On failure the base class handles
 * the error first and the progress is then dismissed; on success a toast is shown and the screen
 * reloads, and that reload shows progress again and dismisses it when its own request ends.
 */
package com.vallenix.android.im.vacation;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.observer.ApiObserverNew;

import unnamed.Toasts;

// Handles the result of saving a new vacation.
public class VacationSaveObserver extends ApiObserverNew<BaseRsp<Boolean>> {
  public final VacationSettingActivity activity;

  public VacationSaveObserver(VacationSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailed(Throwable e) {
    super.onFailed(e);
    VacationSettingActivity.getSaveErrorDialog(this.activity).dismissProgress();
  }
  
  @Override
  public void onSuccess(BaseRsp<Boolean> booleanBaseRsp) {
    Toasts.show("保存成功");
    VacationSettingActivity.reloadVacation(this.activity);
  }
}
