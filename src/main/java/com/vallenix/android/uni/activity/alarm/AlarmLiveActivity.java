/*
 * Lock-screen reminder that reuses the alarm alert layout. It reads the alarm id, type and time
 * from the intent, replaces the tip and button texts with fixed strings, and runs a
 * once-per-second clock while resumed. The left button only closes the screen. The right button
 * dismisses the alarm, opens a target through ActivityUtils and broadcasts alarm_action_btn_click.
 * Whenever the activity is destroyed, it tells AlarmScheduler to dismiss the alarm and delete the
 * one with the last loaded id.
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
import com.vallenix.android.uni.data.alarm.AlarmInfo;
import com.vallenix.android.uni.delegate.context.BaseActivityDelegate;
import com.vallenix.android.uni.delegate.context.NoCountDownActivityDelegate;
import com.vallenix.android.uni.util.ActivityUtils;

import java.util.Random;

public class AlarmLiveActivity extends NoBackActivity {
    @ViewId(R.id.view_time)
    private TextView timeView;
    @ViewId(R.id.btn_snooze)
    private TextView snoozeBtn;
    @ViewId(R.id.btn_action)
    private TextView actionBtn;
    @ViewId(R.id.view_soup)
    private TextView soupView;

    private int alarmId;
    private int type;
    private int hour;
    private int minute;

    // handler
    private int handlerEvent = new Random().nextInt();
    /**
     * A random what-code keeps removeMessages from touching other messages. handleMessage
     * re-enters doHandlerRoutine, which queues the next tick a second later.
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
        // Replaces alarmId with the new intent's value, so a later onDestroy deletes that alarm,
        // then calls lightOn.
        reloadFromIntent(intent);
        AlarmScheduler.getInstance().lightOn();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        reloadFromIntent(getIntent());

        // Wakes the display and shows this screen over the keyguard.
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
    }

    private void init() {

        // These fixed texts override the text in the shared activity_alarm_alert layout; none of
        // them depends on type.
        soupView.setText(R.string.alarm_live_tip);
        snoozeBtn.setText(R.string.btn_know);
        actionBtn.setText(R.string.alarm_enter_live);

        snoozeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing still leads to onDestroy, which dismisses and deletes the alarm.
                finish();
            }
        });

        actionBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getStatistics().logAlarmAlertClick("开始做题");
                AlarmScheduler.getInstance().onDismiss();
                // finish only schedules the close, so the launch and broadcast below still run
                // first.
                finish();
                try {
                    PackageManager pm = getPackageManager();
                    // A null PackageManager skips both the launch and the broadcast.
                    if (pm == null) {
                        return;
                    }
                    ActivityUtils.toAlarmAlert(getActivity(), pm, getPackageName());

                    Intent intent = new Intent();
                    intent.setAction("alarm_action_btn_click");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                } catch (Exception e) {
                    L.e(AlarmLiveActivity.this, e);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // init time view
        doHandlerRoutine();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopHandlerRoutine();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs however the screen closes, whether by either button or by the system. alarmId is 0
        // if the intent lacked the extra.
        AlarmScheduler.getInstance().onDismiss();
        AlarmScheduler.getInstance().onDelete(alarmId);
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
        int time[] = AlarmInfo.getCurrTime();
        timeView.setText(String.format("%02d:%02d", time[0], time[1]));

        // One delayed message is posted per call and removed in onPause, so ticks stop while the
        // screen is hidden.
        Message message = handler.obtainMessage(handlerEvent);
        handler.sendMessageDelayed(message, 1000);
    }

    private void stopHandlerRoutine() {
        handler.removeMessages(handlerEvent);
    }
}
