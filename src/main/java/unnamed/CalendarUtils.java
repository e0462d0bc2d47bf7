/*
 * Writes events into the device calendar through the CalendarContract provider.
 * isCalendarSupported checks that the calendar provider exists at all. addEvent reads the calendar
 * ids, inserts the event into the first one returned, and then inserts one alert reminder tied to
 * the new event's id. A missing permission or a rejected argument is logged and not thrown, so
 * callers learn nothing of the outcome.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.vallenix.android.common.util.L;

import java.util.TimeZone;

/**
 * Events in the device's calendar.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * Whether the device has a calendar to write events to.
     */
    public static boolean isCalendarSupported(Context context) {
        // Null when no installed app provides the calendar authority.
        return context.getPackageManager().resolveContentProvider(CalendarContract.AUTHORITY, 0) != null;
    }

    /**
     * Adds an event to the first calendar, with a reminder the given minutes before it starts.
     */
    public static void addEvent(Context context, String title, String description, long start, long end,
                                int remindMinutes) {
        ContentResolver resolver = context.getContentResolver();
        // The try-with-resources closes the cursor on every path, including the early returns. The
        // query has no sort order, so which calendar comes first depends on the provider.
        try (Cursor calendars = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            // With no calendar on the device, nothing is written and nothing is reported.
            if (calendars == null || !calendars.moveToFirst()) {
                return;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendars.getLong(0));
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, start);
            event.put(CalendarContract.Events.DTEND, end);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The calendar provider rejects event inserts that carry no time zone.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                return;
            }
            ContentValues reminder = new ContentValues();
            // The new event's id is the last segment of the returned uri: a uri ending in
            // /events/42 gives 42.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            reminder.put(CalendarContract.Reminders.MINUTES, remindMinutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        } catch (SecurityException | IllegalArgumentException e) {
            L.e(CalendarUtils.class, "can't add calendar event: " + e);
        }
    }
}
