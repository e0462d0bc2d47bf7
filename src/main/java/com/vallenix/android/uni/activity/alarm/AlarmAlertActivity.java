/*
 * Full-screen alarm screen shown over the lock screen. It reads the alarm's id, type, time and
 * soup id from the intent, shows a clock that refreshes each second while resumed, and offers
 * snooze or start buttons that report to AlarmScheduler and statistics. reloadFromIntent runs in
 * onCreate and onNewIntent, so onResume renders the fields from the latest intent. The clock tick
 * is a self-rescheduling Handler message that starts in onResume and is removed in onPause.
 */
package com.vallenix.android.uni.activity.alarm;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.util.L;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.NoBackActivity;
import com.vallenix.android.uni.alarm.AlarmScheduler;
import com.vallenix.android.uni.alarm.AlarmSoupLoader;
import com.vallenix.android.uni.data.alarm.AlarmInfo;
import com.vallenix.android.uni.delegate.context.BaseActivityDelegate;
import com.vallenix.android.uni.delegate.context.NoCountDownActivityDelegate;
import com.vallenix.android.uni.util.ActivityUtils;

import java.util.Random;

public class AlarmAlertActivity extends NoBackActivity {
    @ViewId(R.id.view_time)
    private TextView timeView;
    @ViewId(R.id.btn_snooze)
    private TextView snoozeBtn;
    @ViewId(R.id.btn_action)
    private TextView actionBtn;
    @ViewId(R.id.view_soup)
    private TextView soupView;

    private int alarmId;
    /**
     * A value of 0 means an alarm alert, with snooze enabled and a 5-minute label. Any other value
     * is a snooze reminder that shows its hh:mm and disables snooze.
     */
    private int type;
    private int hour;
    private int minute;
    /**
     * Holds -1 when the intent has no soup id, and is passed unchanged to AlarmSoupLoader.getSoup.
     */
    private int soupId;

    // handler
    private int handlerEvent = new Random().nextInt();
    /**
     * The message code is a random int, so removeMessages targets only this tick. Each delivered
     * tick calls doHandlerRoutine, which posts the next one, so the loop keeps going until
     * onPause.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == handlerEvent) {
                doHandlerRoutine();
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        reloadFromIntent(intent);
        AlarmScheduler.getInstance().lightOn();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        reloadFromIntent(getIntent());

        // Lets the alert wake the display and appear above the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        init();
    }

    private void reloadFromIntent(Intent intent) {
        alarmId = intent.getIntExtra("alarm_id", 0);
        type = intent.getIntExtra("alert_type", 0);
        hour = intent.getIntExtra("alarm_hour", 0);
        minute = intent.getIntExtra("alarm_minute", 0);
        soupId = intent.getIntExtra("alarm_soup", -1);

        // A null "from" extra means the alarm itself opened the screen. Otherwise the statistics
        // label depends on type: notification click for type 0, snooze notification click for any
        // other value.
        String from = intent.getStringExtra("from");
        if (from == null) {
            getStatistics().logAlarmAlertOpen("闹钟到点");
        } else {
            String label = "";
            if (type == 0) {
                label = "点击闹钟通知栏";
            } else {
                label = "点击小睡通知栏";
            }
            getStatistics().logAlarmAlertOpen(label);
        }
    }

    private void init() {
        // init the btns
        snoozeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStatistics().logAlarmAlertClick("5分钟后做题");
                // Gives the alarm id to the scheduler for snoozing, then closes without launching
                // anything.
                AlarmScheduler.getInstance().onSnooze(alarmId);
                finish();
            }
        });

        actionBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getStatistics().logAlarmAlertClick("开始做题");
                // finish only marks the activity to close, so the launch and broadcast below still
                // run in this click.
                AlarmScheduler.getInstance().onDismiss();
                finish();
                try {
                    PackageManager pm = getPackageManager();
                    // Without a PackageManager, neither the target activity is started nor the
                    // broadcast sent.
                    if (pm == null) {
                        return;
                    }
                    ActivityUtils.toAlarmAction(getActivity(), pm, getPackageName());

                    Intent intent = new Intent();
                    intent.setAction("alarm_action_btn_click");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                } catch (Exception e) {
                    L.e(AlarmAlertActivity.this, e);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // init time view
        doHandlerRoutine();

        // init snooze btn
        if (type == 0) {
            snoozeBtn.setText(String.format("%d分钟后做题", 5));
            snoozeBtn.setEnabled(true);
        } else {
            // Example: hour 7, minute 5 gives "07:05再次提醒".
            snoozeBtn.setText(String.format("%02d:%02d再次提醒", hour, minute));
            snoozeBtn.setEnabled(false);
        }

        // init soup view
        soupView.setText(AlarmSoupLoader.getInstance().getSoup(soupId));
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopHandlerRoutine();
    }

    @Override
    protected BaseActivityDelegate onCreateActivityDelegate() {
        return new NoCountDownActivityDelegate(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_alert;
    }

    // get current time -> set time view -> delayed postEvent
    private void doHandlerRoutine() {
        // Each call posts exactly one delayed tick. onResume starts the chain and onPause removes
        // the pending tick, so a paused screen stops refreshing.
        int time[] = AlarmInfo.getCurrTime();
        timeView.setText(String.format("%02d:%02d", time[0], time[1]));

        Message message = handler.obtainMessage(handlerEvent);
        handler.sendMessageDelayed(message, 1000);
    }

    private void stopHandlerRoutine() {
        handler.removeMessages(handlerEvent);
    }
}
