/*
 * Offers a day, an hour and a minute in three number pickers and hands the picked instant, in
 * milliseconds, to the listener when the user confirms. setTimeRange, setMinuteRange and setHeader
 * only store values that onCreate reads, so they must come before the dialog is first shown; after
 * that they change only what getSelectedTime clamps to. onCreate turns the range into a list of
 * day starts for the day picker. getSelectedTime adds the picked minute of day to the picked day's
 * start, then clamps the result into the opening minutes and the range.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.vallenix.android.app.ui.dialog.DialogManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Picks a day, hour and minute for a booking. The time offered lies within the range that
 * setTimeRange gives (the day picker shows its days) and within the opening minutes of the day
 * that setMinuteRange gives; it starts at the range's first time. Confirming hands the time (ms)
 * to the listener.
 */
public class BookingTimePickerDialog extends BaseDialog {

    public interface OnTimeSelectedListener {
        void onTimeSelected(long time);
    }

    private static final long MINUTE = 60 * 1000L;

    private final OnTimeSelectedListener listener;
    private long minTime;
    /**
     * Replaced in the constructor; this value is never seen.
     */
    private long maxTime = Long.MAX_VALUE;
    /**
     * Minutes after midnight, from 0 to 1440; the close minute itself is not offered.
     */
    private int openMinute = 0;
    private int closeMinute = 24 * 60;
    private String header;
    /**
     * Local midnights filled in onCreate; the day picker's value is an index into this list.
     */
    private final List<Long> days = new ArrayList<>();

    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public BookingTimePickerDialog(Context context, DialogManager dialogManager, OnTimeSelectedListener listener) {
        super(context, dialogManager, null);
        this.listener = listener;
        this.minTime = System.currentTimeMillis();
        // Default end is the last millisecond before the day start reached 36 hours from now: at
        // 10:00 that is the end of today, at 13:00 the end of tomorrow.
        this.maxTime = dayStart(minTime + 36 * 60 * MINUTE) - 1;
    }

    public void setTimeRange(long minTime, long maxTime) {
        this.minTime = minTime;
        // Keeping the maximum at or above the minimum means onCreate always finds at least one
        // day, so the day picker's maximum never drops to -1.
        this.maxTime = Math.max(minTime, maxTime);
    }

    /**
     * The opening minutes of a day: from openMinute up to (not including) closeMinute.
     */
    public void setMinuteRange(int openMinute, int closeMinute) {
        this.openMinute = openMinute;
        // At least one minute stays open, so the hour picker's maximum can't fall below its
        // minimum: (540, 540) becomes 540 to 541, and hour 9 alone.
        this.closeMinute = Math.max(openMinute + 1, closeMinute);
    }

    public void setHeader(String header) {
        this.header = header;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.studyroom_time_picker_dialog);
        setupDialog(this);
        ((TextView) findViewById(R.id.dialog_title)).setText(header);
        dayPicker = findViewById(R.id.day_picker);
        hourPicker = findViewById(R.id.hour_picker);
        minutePicker = findViewById(R.id.minute_picker);

        SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        List<String> labels = new ArrayList<>();
        // Adding 36 hours and going back to midnight lands on the next day's start even on 23- or
        // 25-hour days: D 00:00 plus 36 h is D+1 12:00, which gives D+1 00:00. The last day added
        // is the one holding maxTime.
        for (long day = dayStart(minTime); day <= maxTime; day = dayStart(day + 36 * 60 * MINUTE)) {
            days.add(day);
            labels.add(format.format(new Date(day)));
        }
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(days.size() - 1);
        dayPicker.setDisplayedValues(labels.toArray(new String[0]));
        hourPicker.setMinValue(openMinute / 60);
        // A close of 1080 (18:00) gives (1079)/60 = 17, so hour 17 is offered and its minutes up
        // to 17:59.
        hourPicker.setMaxValue((closeMinute - 1) / 60);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);

        // The pickers start at minTime's local time of day, e.g. 14:37 gives 877, hour 14 and
        // minute 37.
        int startMinute = (int) ((minTime - dayStart(minTime)) / MINUTE);
        dayPicker.setValue(0);
        hourPicker.setValue(startMinute / 60);
        minutePicker.setValue(startMinute % 60);

        findViewById(R.id.dialog_positive).setOnClickListener(v -> {
            dismiss();
            listener.onTimeSelected(getSelectedTime());
        });
        findViewById(R.id.dialog_negative).setOnClickListener(v -> dismiss());
    }

    /**
     * The time picked, moved into the opening minutes and the range.
     */
    public long getSelectedTime() {
        int minute = hourPicker.getValue() * 60 + minutePicker.getValue();
        // Minutes past the close are pulled back: hour 17 and minute 59 with a close of 1050 give
        // 1049 (17:29). The range clamp then moves a time before minTime on the first day up to
        // minTime itself.
        minute = Math.max(openMinute, Math.min(closeMinute - 1, minute));
        long time = days.get(dayPicker.getValue()) + minute * MINUTE;
        return Math.max(minTime, Math.min(maxTime, time));
    }

    /**
     * Local midnight of the given instant, in the device's default time zone.
     */
    private static long dayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
