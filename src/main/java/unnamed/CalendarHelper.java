/*
 * Adds, looks up and deletes entries in the device calendar through the CalendarContract content
 * provider. addEvent first asks getCalendarId for a target calendar, then inserts the event row,
 * then inserts one alert reminder keyed by the new event's id. Each method reports failure through
 * a sentinel value rather than an exception.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

public class CalendarHelper {

    /**
     * Start and end are epoch milliseconds and earlyRemind is the reminder lead in minutes;
     * returns the new event id, or 0 when no calendar exists or either insert yields no URI.
     */
    public static long addEvent(Context context, String title, String description
            , long start, long end, int earlyRemind) {
        int calId = getCalendarId(context);
        // A result of -1 from getCalendarId means no calendar row was found.
        if (calId < 0) {
            return 0;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        // 闹钟提醒
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // 这个是时区
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
        // 插入
        Uri eventUri = context.getContentResolver()
                .insert(CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            return 0;
        }
        // The event id is the last path segment of the returned URI, and the reminder must point
        // at it.
        long id = ContentUris.parseId(eventUri);
        ContentValues reminders = new ContentValues();
        reminders.put(CalendarContract.Reminders.EVENT_ID, id);
        reminders.put(CalendarContract.Reminders.MINUTES, earlyRemind);
        reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri = context.getContentResolver()
                .insert(CalendarContract.Reminders.CONTENT_URI, reminders);
        // Returning 0 here does not remove the event row inserted above.
        if (uri == null) {
            return 0;
        }
        return id;
    }

    /**
     * Takes the _ID of whichever calendar the provider lists first; returns -1 when the query
     * gives no cursor or no rows.
     */
    public static int getCalendarId(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    null, null, null, null);
            if (cursor == null) {
                return -1;
            }
            if (cursor.getCount() == 0) {
                return -1;
            }
            cursor.moveToFirst();
            // moveToFirst is needed because a fresh cursor sits before the first row.
            return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
        } finally {
            // The finally block closes the cursor on every path, including the early -1 returns.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean hasUpcomingInstances(Context context) {
        long now = System.currentTimeMillis();
        // The window runs 10 ms from now. True only when an event instance falls in it.
        Cursor cursor = CalendarContract.Instances.query(context.getContentResolver(),
                new String[]{CalendarContract.Instances._ID}, now, now + 10);
        if (cursor == null) {
            return false;
        }
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * Returns true only when the provider reports at least one deleted row for this event id.
     */
    public static boolean deleteEvent(Context context, long eventId) {
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return false;
        }
        return cr.delete(ContentUris
                .withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null) > 0;
    }
}
