/*
 * Builds an ACTION_SET_ALARM intent carrying the message, the hour, the minutes and the skip-UI
 * flag, and starts it from the given context. If no activity takes the intent, or the start is
 * refused, the failure is only logged.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

import com.vallenix.android.common.util.L;

/**
 * Sets an alarm in the device's clock app, without opening it.
 */
public final class AlarmUtils {

    private AlarmUtils() {
    }

    public static void setAlarm(Context context, String message, int hour, int minutes) {
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM)
                .putExtra(AlarmClock.EXTRA_MESSAGE, message)
                .putExtra(AlarmClock.EXTRA_HOUR, hour)
                .putExtra(AlarmClock.EXTRA_MINUTES, minutes)
                .putExtra(AlarmClock.EXTRA_SKIP_UI, true);
        // A failed start leaves no alarm set, and the caller isn't told: the method returns
        // normally either way.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            L.e(AlarmUtils.class, "no alarm clock: " + e);
        }
    }
}
