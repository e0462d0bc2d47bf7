/*
 * Shows an AlertDialog with a DatePicker above a 24-hour TimePicker, both preset from the given
 * epoch time in the default time zone. Only the positive button reads the pickers back: it builds
 * a Calendar from them with seconds and milliseconds at zero, and passes the result to the
 * callback. The negative button closes the dialog without a call. The starting time is fixed at
 * construction, so each show starts from that time, not the last one picked.
 */
package com.vallenix.android.im.vacation;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.vallenix.android.app.ui.dialog.DialogManager;

import java.util.Calendar;

import unnamed.DataCallback;

/**
 * Picks a date and a time of day (to the minute), starting from the given time; "确定" hands the
 * chosen time (epoch milliseconds) to the callback, "取消" keeps the old one.
 */
public class EditTimeDialog {

    private final Activity activity;
    private final String title;
    /**
     * The starting point only. A pick never changes it.
     */
    private final long time;
    private final DataCallback<Long> callback;
    /**
     * Assigned anew on each call to show.
     */
    private AlertDialog dialog;

    public EditTimeDialog(Activity activity, DialogManager dialogManager, String title, long time,
                          DataCallback<Long> callback) {
        this.activity = activity;
        this.title = title;
        this.time = time;
        this.callback = callback;
    }

    public void show() {
        // Calendar.getInstance uses the default time zone and locale, so the pickers show local
        // date and time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(activity);
        // Calendar months and DatePicker months both count from 0, so the month passes through
        // unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        content.addView(datePicker);
        content.addView(timePicker);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(content)
                .setPositiveButton("确定", (d, which) -> {
                    Calendar chosen = Calendar.getInstance();
                    // clear zeroes every field, including milliseconds. Without it, the current
                    // time's milliseconds would remain in the result. A pick of 9:30 therefore
                    // ends at 9:30:00.000.
                    chosen.clear();
                    chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getHour(), timePicker.getMinute(), 0);
                    // Gets epoch milliseconds for the chosen local date and time.
                    callback.accept(chosen.getTimeInMillis());
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }
}
