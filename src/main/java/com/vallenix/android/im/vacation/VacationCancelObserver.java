/*
 * Reacts to the revoke request sent from the settings screen's action button. When the call
 * finishes, in success or failure, it dismisses the progress shown before the request; on success
 * it also shows a toast and reloads the vacation.
 */
package com.vallenix.android.im.vacation;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.observer.ApiObserverNew;

import unnamed.Toasts;

// Handles the result of revoking the current vacation.
public class VacationCancelObserver extends ApiObserverNew<BaseRsp<Boolean>> {
  public final VacationSettingActivity activity;

  public VacationCancelObserver(VacationSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFinish() {
    VacationSettingActivity.getCancelDialog(this.activity).dismissProgress();
  }
  
  @Override
  public void onSuccess(BaseRsp<Boolean> booleanBaseRsp) {
    Toasts.show("撤销成功");
    VacationSettingActivity.reloadVacation(this.activity);
  }
}
