/*
 * Screen for viewing, creating or revoking a vacation. onCreate fills the shared default vacation
 * with tomorrow's times, then loadVacation fetches the stored vacation and a tip in parallel and
 * calls updateView on the main thread. updateView picks create mode when the fetch fell back to
 * the default object: time editing is enabled and the button sends a create request. Otherwise it
 * shows the status and the button sends a revoke request. The two result observers report back
 * through the static accessors and reload the screen on success.
 */
package com.vallenix.android.im.vacation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.app.ui.dialog.DialogManager;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.im.R;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.observer.ApiObserverNew;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.RoundCornerButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import unnamed.MainThreadScheduler;
import unnamed.DataCallback;
import unnamed.PageRouter;
import unnamed.DateFormats;
import unnamed.RxSchedulers;
import unnamed.RxObservable;
import unnamed.ImApi;

@Route({"/im/vacation/setting"})
public class VacationSettingActivity
  extends BaseActivity {
  // Shared by every instance and used both as the fallback for a failed vacation fetch and as the
  // create-mode marker; edits in create mode write into this object, and each onCreate resets its
  // two times.
  public static final TeacherVacation defaultVacation = new TeacherVacation();
  @BindView(R.id.action_btn)
  public RoundCornerButton actionBtn;
  @BindView(R.id.end_time)
  public TextView endTime;
  @BindView(R.id.end_time_arrow)
  public ImageView endTimeArrow;
  @BindView(R.id.start_time)
  public TextView startTime;
  @BindView(R.id.start_time_arrow)
  public ImageView startTimeArrow;
  @BindView(R.id.status)
  public TextView status;
  @BindView(R.id.status_title)
  public TextView statusTitle;
  @BindView(R.id.title_bar)
  public TitleBar titleBar;
  @BindView(R.id.vacation_tip)
  public TextView vacationTip;
  // Either the fetched vacation or this very defaultVacation object; updateView tells them apart
  // by reference.
  public TeacherVacation vacation;
  // Text for vacationTip, empty when its request failed.
  public String tip;

  // Calls getActivity() on the activity, drops that result and returns the activity itself typed
  // as BaseActivity.
  public static BaseActivity ensureAndGetActivity(VacationSettingActivity activity) {
    activity.getActivity();
    return activity;
  }

  // Lets the result observers rerun the load that refreshes the whole screen.
  public static void reloadVacation(VacationSettingActivity activity) {
    activity.loadVacation();
  }

  // Both dialog accessors return the same dialogManager, so the observers dismiss whatever
  // progress the action button or loadVacation showed.
  public static DialogManager getCancelDialog(VacationSettingActivity activity) {
    return activity.dialogManager;
  }

  public static DialogManager getSaveErrorDialog(VacationSettingActivity activity) {
    return activity.dialogManager;
  }
  
  @Override
  public int getLayoutId() {
    return R.layout.im_vacation_setting_activity;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // The right title-bar button opens the vacation history page.
    titleBar.setCallback(new TitleBar.Callback() {
      @Override
      public void onRightClick() {
        super.onRightClick();
        PageRouter.getInstance().open(VacationSettingActivity.ensureAndGetActivity(VacationSettingActivity.this), "/im/vacation/history");
      }
    });
    // The default must be set before loadVacation so that a failed fetch falls back to current
    // times.
    initDefaultVacation();
    loadVacation();
  }
  
  // The default vacation runs over the whole of tomorrow, from 00:00 to 23:59.
  public final void initDefaultVacation() {
    Calendar calendar = Calendar.getInstance();
    // Adding one day and then zeroing fields keeps tomorrow's date: at 15:30 today this gives
    // 15:30 tomorrow, then 00:00:00.000 tomorrow. Calendar fields 14, 13, 11 and 12 are
    // MILLISECOND, SECOND, HOUR_OF_DAY and MINUTE.
    calendar.setTimeInMillis(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1L));
    
    calendar.set(14, 0);
    calendar.set(13, 0);
    calendar.set(11, 0);
    calendar.set(12, 0);
    defaultVacation.setStartTime(calendar.getTimeInMillis());
    // Seconds and milliseconds stay zero, so the end time is 23:59:00.000 of the same day.
    calendar.set(11, 23);
    calendar.set(12, 59);
    defaultVacation.setEndTime(calendar.getTimeInMillis());
  }
  
  public final void loadVacation() {
    // The progress stays up until onFinish of the observer below, whether the zip succeeds or
    // fails.
    dialogManager.showProgress(this, "");
    
    // Each request falls back on error, the vacation to defaultVacation and the tip to "", so one
    // failure does not stop the other. The combiner stores both results before updateView reads
    // them; the requests run on the io scheduler and the observer runs on the main thread.
    RxObservable.zip(ImApi.get().getVacation().map(BaseRsp::getData).onErrorReturnItem(defaultVacation), ImApi
    
      .get().getVacationTip().map(BaseRsp::getData).onErrorReturnItem(""), (v, tip) -> {
        vacation = v;
        this.tip = tip;
        return Boolean.valueOf(true);
      }).subscribeOn(RxSchedulers.io()).observeOn(MainThreadScheduler.get()).subscribe(new ApiObserverNew<Boolean>()
      {
        @Override
        public void onFinish() {
          VacationSettingActivity.this.dialogManager.dismissProgress();
        }
        
        @Override
        public void onSuccess(Boolean aBoolean) {
          VacationSettingActivity.this.updateView();
        }
      });
  }
  
  public final void updateView() {
    // Without a stored vacation the default one is shown and a new vacation can be created.
    final boolean isCreate = vacation == defaultVacation;
    vacationTip.setText(tip);
    // The status shows only for an existing vacation, and
    // the edit arrows show only in create mode.
    statusTitle.setVisibility(isCreate ? View.GONE : View.VISIBLE);
    status.setVisibility(isCreate ? View.GONE : View.VISIBLE);
    status.setText(vacation.genStatusStr());
    startTimeArrow.setVisibility(isCreate ? View.VISIBLE : View.GONE);
    endTimeArrow.setVisibility(isCreate ? View.VISIBLE : View.GONE);
    startTime.setText(DateFormats.format(vacation.getStartTime()));
    endTime.setText(DateFormats.format(vacation.getEndTime()));
    // Listeners are replaced on every updateView, and isCreate is captured per call, so after a
    // reload the new listeners follow the new mode; in existing mode a click only reaches the
    // tracking call.
    startTime.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) {
            if (isCreate) {
              VacationSettingActivity.ensureAndGetActivity(VacationSettingActivity.this);
              (new EditTimeDialog(VacationSettingActivity.this, VacationSettingActivity.this
                  .dialogManager, "休假开始时间", VacationSettingActivity.this
                  .vacation.getStartTime(), new DataCallback<Long>()
                    {
                      @Override
                      public void accept(Long aLong) {
                        // The picked time is written to vacation and shown at once; it is only
                        // sent when the action button creates the vacation.
                        VacationSettingActivity.this.vacation.setStartTime(aLong.longValue());
                        VacationSettingActivity.this.startTime.setText(DateFormats.format(VacationSettingActivity.this.vacation.getStartTime()));
                      }
                    })).show();
            } 
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
    endTime.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) {
            if (isCreate) {
              VacationSettingActivity.ensureAndGetActivity(VacationSettingActivity.this);
              (new EditTimeDialog(VacationSettingActivity.this, VacationSettingActivity.this
                  .dialogManager, "休假结束时间", VacationSettingActivity.this
                  .vacation.getEndTime(), new DataCallback<Long>()
                    {
                      @Override
                      public void accept(Long aLong) {
                        VacationSettingActivity.this.vacation.setEndTime(aLong.longValue());
                        VacationSettingActivity.this.endTime.setText(DateFormats.format(VacationSettingActivity.this.vacation.getEndTime()));
                      }
                    })).show();
            } 
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
    actionBtn.setText(isCreate ? "确定" : "撤销");
    actionBtn.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) {
            // Progress shown here is dismissed by VacationCancelObserver when the request
            // finishes, or by VacationSaveObserver on failure; after a successful save the reload
            // takes over the progress.
            VacationSettingActivity.this.dialogManager.showProgress(VacationSettingActivity.this, "");
            if (!isCreate) {
              // Revoke uses the id of the fetched vacation, while create sends the start and end
              // times, including any edits made in the dialogs.
              ImApi.get().cancelVacation(VacationSettingActivity.this.vacation.getId()).subscribe(new VacationCancelObserver(VacationSettingActivity.this));
            } else {
              ImApi.get().createVacation(VacationSettingActivity.this
                  .vacation.getStartTime(), VacationSettingActivity.this
                  .vacation.getEndTime()).subscribe(new VacationSaveObserver(VacationSettingActivity.this));
            } 
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
  }
}
